/*
 * Tests the NMOS skeleton tools. NmosSkeletonCreator.main writes nmosSkeleton.xml into the given
 * folder, and the parser reads it back as one program with 8 MPEG2 audio and 4 teletext streams.
 * The no-argument parser is expected to give the same stream count for program index 0. A
 * hand-written file shows that a stream element with an unknown class name is skipped rather than
 * failing the parse.
 */
package com.briberia.monako.data.util;

import static org.junit.Assert.assertEquals;

import com.briberia.monako.data.bean.streaming.ElementaryStreamType;
import com.briberia.monako.data.bean.streaming.ProgramBean;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

/**
 * The creator writes nmosSkeleton.xml to a folder; the parser reads it back, and the
 * skeleton shipped beside the parser is the one the creator writes by default.
 */
public class NmosSkeletonTest
{
    @Test
    public void createdSkeletonParsesBack() throws Exception
    {
        File dir = Files.createTempDirectory("nmos").toFile();
        // The folder is the first argument, and the file name is fixed as nmosSkeleton.xml.
        NmosSkeletonCreator.main(new String[] { dir.getPath() });

        NmosSkeletonParser parser = new NmosSkeletonParser(new File(dir, "nmosSkeleton.xml").getPath());
        assertEquals(1, parser.getProgramBeans().size());
        ProgramBean program = parser.getProgramBeans().iterator().next();
        assertEquals(8, parser.getElementaryStreamBeans(program, ElementaryStreamType.MPEG2_AUDIO).size());
        assertEquals(4, parser.getElementaryStreamBeans(program, ElementaryStreamType.TELETEXT).size());

        // The no-argument constructor reads the shipped skeleton. Only the stream counts at
        // program index 0 are compared, not the streams themselves.
        assertEquals(parser.getElementaryStreamBeans(0).size(),
                new NmosSkeletonParser().getElementaryStreamBeans(0).size());
    }

    @Test
    public void unreadableStreamElementIsSkipped() throws Exception
    {
        String stream = "com.briberia.monako.data.bean.streaming.ElementaryStreamBean";
        // The second stream element's name has "Old" appended, so it names no known class. Only
        // the first of the two streams is read, which gives a size of 1.
        String xml = "<NmosDevice><ProgramBeanItem>"
                + "<com.briberia.monako.data.bean.streaming.ProgramBean index=\"0\" number=\"1\" pid=\"8193\"/>"
                + "<ElementaryStreamBeanItems>"
                + "<" + stream + " index=\"0\" pid=\"8292\" streamTypeId=\"2\"/>"
                + "<" + stream + "Old index=\"1\" pid=\"8293\" streamTypeId=\"4\"/>"
                + "</ElementaryStreamBeanItems></ProgramBeanItem></NmosDevice>";
        File file = File.createTempFile("nmosSkeleton", ".xml");
        Files.write(file.toPath(), xml.getBytes(StandardCharsets.UTF_8));

        NmosSkeletonParser parser = new NmosSkeletonParser(file.getPath());
        assertEquals(1, parser.getElementaryStreamBeans(0).size());
    }
}
