/*
 * Checks that the protobuf micro message classes serialize and parse back unchanged: nested
 * messages, repeated fields and doubles survive a byte round trip. It also checks that absent
 * fields read as unset, and that an unrecognised field in the input is skipped rather than
 * breaking the parse.
 */
package com.alrirex.communication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.google.protobuf.micro.CodedInputStreamMicro;

import java.util.Arrays;

import org.junit.Test;

public class MessagesRoundTripTest {

    @Test
    public void messagesRoundTrip() {
        // Two levels are built: one with an id, a level number and a nested link, the other with
        // only a name. A graphic is added with nested image and transformation messages.
        be$AlriRex reply = new be$AlriRex()
                .addLevel(new cmn$Level().setId("L1").setLevelNum(2)
                        .setBuildingLink(new cmn$Link().setHref("/b/1")))
                .addLevel(new cmn$Level().setName("Roof"))
                .addGraphic(new cmn$Graphic().setId("G1")
                        .setImage(new cmn$GraphicsImage().setUrl("g.png").setWidth(640).setHeight(480))
                        .setTransformations(new cmn$Transformations().setPixelToMeterRatio(0.5f)
                                .setPixelToMeterMatrix(new cmn$Matrix().setRows(1).setCols(2).addValue(-1.5).addValue(3))));

        // This parse goes through a CodedInputStreamMicro, while the cases below use the
        // byte-array parseFrom, so both entry points are exercised.
        be$AlriRex parsed = be$AlriRex.parseFrom(CodedInputStreamMicro.newInstance(reply.toByteArray()));

        assertEquals(2, parsed.getLevelList().size());
        cmn$Level level = (cmn$Level) parsed.getLevelList().get(0);
        assertEquals("L1", level.getId());
        assertEquals(2, level.getLevelNum());
        assertEquals("/b/1", level.getBuildingLink().getHref());
        // The second level was built without an id, so hasId must stay false after parsing.
        assertFalse(((cmn$Level) parsed.getLevelList().get(1)).hasId());
        cmn$Graphic graphic = (cmn$Graphic) parsed.getGraphicList().get(0);
        assertEquals(480, graphic.getImage().getHeight());
        assertEquals(0.5f, graphic.getTransformations().getPixelToMeterRatio(), 0);
        // The matrix value 3 was added without a decimal point but comes back as 3.0, because the
        // list holds doubles.
        assertEquals(Arrays.asList(-1.5, 3.0), graphic.getTransformations().getPixelToMeterMatrix().getValueList());

        cmn.EncodedOneValuedSignal signal = cmn.EncodedOneValuedSignal.parseFrom(
                new cmn.EncodedOneValuedSignal().setFirstTs(1000L).addTs(20).addVals(-3).addVals(5).toByteArray());
        assertEquals(1000L, signal.getFirstTs());
        // The negative value -3 must also survive in the repeated vals field.
        assertEquals(Arrays.asList(-3, 5), signal.getValsList());
    }

    @Test
    public void unknownFieldIsSkipped() {
        byte[] link = new cmn$Link().setName("n").toByteArray();
        // field 9 as a varint (tag 72, value 1) ahead of the known field
        byte[] data = new byte[link.length + 2];
        data[0] = 72;
        data[1] = 1;
        System.arraycopy(link, 0, data, 2, link.length);

        cmn$Link parsed = cmn$Link.parseFrom(data);
        assertEquals("n", parsed.getName());
        assertFalse(parsed.hasId());
    }
}
