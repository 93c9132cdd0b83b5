package com.alrirex.mapcreator.controller;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHttpResponse;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RestClientTest {

    private static HttpResponse reply(String contentRange) {
        HttpResponse response = new BasicHttpResponse(HttpVersion.HTTP_1_1, 200, "OK");
        if (contentRange != null) {
            response.setHeader("Content-Range", contentRange);
        }
        return response;
    }

    @Test
    public void contentRangeGivesNextPageAndEndsPaging() {
        TimeRange range = new TimeRange();
        RestClient.updateRange(null, reply("items 0-24/80"), range);
        assertEquals(25, range.start);
        assertEquals(80, range.end);
        RestClient.updateRange(null, reply("items */80"), range);
        assertEquals(80, range.start);
        RestClient.updateRange(null, reply(null), range);
        assertEquals(range.end, range.start);
    }

    @Test
    public void gzippedReplyIsUnpacked() throws Exception {
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(zipped)) {
            gzip.write(new byte[] {10, 2, 'L', '1'});
        }
        HttpResponse response = reply(null);
        response.setEntity(new ByteArrayEntity(zipped.toByteArray()));
        response.setHeader("Content-Encoding", "gzip");
        assertArrayEquals(new byte[] {10, 2, 'L', '1'}, RestClient.readResponseContent(null, response));
    }
}
