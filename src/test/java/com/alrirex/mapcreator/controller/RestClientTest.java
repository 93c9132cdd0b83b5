/*
 * Tests RestClient helpers, HTTP tasks and response handlers without a network by feeding them
 * hand-built HttpResponse objects. The cases cover paging ranges taken from Content-Range headers,
 * gzip unpacking, tasks executed without arguments, and handlers that report parse errors or move
 * a range.
 */
package com.alrirex.mapcreator.controller;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alrirex.mapcreator.model.Building;
import com.alrirex.mapcreator.model.Segment;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.zip.GZIPOutputStream;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHttpResponse;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RestClientTest {

    /** The last outcome a listener was told: 0 for completion, else the error code. */
    private static final class Outcome implements CompletionListener {
        /**
         * -1 means neither callback has been called yet.
         */
        int code = -1;

        @Override public void onComplete() {
            code = 0;
        }

        @Override public void onError(int errorCode, String desc) {
            code = errorCode;
        }
    }

    private static HttpResponse reply(String contentRange) {
        // Every reply has status 200; only the Content-Range header varies, and the header is
        // omitted when null is passed.
        HttpResponse response = new BasicHttpResponse(HttpVersion.HTTP_1_1, 200, "OK");
        if (contentRange != null) {
            response.setHeader("Content-Range", contentRange);
        }
        return response;
    }

    @Test
    public void contentRangeGivesNextPageAndEndsPaging() {
        ItemRange range = new ItemRange();
        // For items 0-24/80, the next page starts at 25, one past the last index, and end takes
        // the total of 80.
        RestClient.updateRange(null, reply("items 0-24/80"), range);
        assertEquals(25, range.start);
        assertEquals(80, range.end);
        // A star range carries no items, so start jumps to the total of 80 and paging ends.
        RestClient.updateRange(null, reply("items */80"), range);
        assertEquals(80, range.start);
        // A reply with no Content-Range also ends paging, by setting start equal to end.
        RestClient.updateRange(null, reply(null), range);
        assertEquals(range.end, range.start);
    }

    @Test
    public void gzippedReplyIsUnpacked() throws Exception {
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(zipped)) {
            // These bytes must come back unchanged once unpacked.
            gzip.write(new byte[] {10, 2, 'L', '1'});
        }
        HttpResponse response = reply(null);
        response.setEntity(new ByteArrayEntity(zipped.toByteArray()));
        // The gzip Content-Encoding header is what makes readResponseContent unpack the entity
        // instead of returning the compressed bytes.
        response.setHeader("Content-Encoding", "gzip");
        assertArrayEquals(new byte[] {10, 2, 'L', '1'}, RestClient.readResponseContent(null, response));
    }

    @Test
    public void tasksRunWhenExecutedWithoutArguments() throws Exception {
        HttpRequestTask request = new HttpRequestTask(null);
        request.request = new HttpGet("http://127.0.0.1/");
        AbortRequestTask abort = new AbortRequestTask(null);
        abort.setRequest(request);
        // get() waits for the task's result, so the abort has already happened when the request is
        // checked.
        abort.execute().get();
        assertTrue(request.request.isAborted());

        boolean[] performed = {false};
        SyncTask sync = new SyncTask(null);
        // The anonymous HttpTask records that perform ran, through a one-element array it can
        // write from inside the class.
        sync.setJob(new HttpTask() {
            @Override void perform() {
                performed[0] = true;
            }
        });
        sync.execute().get();
        assertTrue(performed[0]);
    }

    @Test
    public void repliesThatAreNotJsonAreReportedAsParseErrors() throws Exception {
        Outcome added = new Outcome();
        // An empty body with status 201 and an HTML body with status 502 both end in error 101, so
        // a body that is not JSON is reported as a parse failure whatever the status.
        new AddBuildingResponseHandler(null, added, new Building()).onResponse(201, new StringEntity(""), reply(null), false);
        assertEquals(101, added.code);
        Outcome registered = new Outcome();
        new RegisterResponseHandler(null, registered).onResponse(502, new StringEntity("<html>Bad Gateway</html>"), reply(null), false);
        assertEquals(101, registered.code);
    }

    @Test
    public void partialPageOfValidationSegmentsMovesTheRange() throws Exception {
        Outcome fetched = new Outcome();
        ItemRange range = new ItemRange();
        new FetchValidationSegmentsCallback(null, fetched, null, new ArrayList<Segment>(), range)
                .onResponse(206, new StringEntity("[]"), reply("items 25-49/80"), false);
        assertEquals(0, fetched.code);
        assertEquals(50, range.start);
    }
}
