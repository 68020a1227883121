package com.briberia.monako.data.util;

import static org.junit.Assert.assertEquals;

import com.briberia.monako.data.bean.streaming.ElementaryStreamType;
import com.briberia.monako.data.bean.streaming.ProgramBean;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/**
 * Job 4: the creator writes nmosSkeleton.xml to a folder; the parser reads it back, and the
 * skeleton shipped beside the parser is the one the creator writes by default.
 */
public class NmosSkeletonJobTest
{
    @Test
    public void createdSkeletonParsesBack() throws Exception
    {
        File dir = Files.createTempDirectory("nmos").toFile();
        NmosSkeletonCreator.main(new String[] { dir.getPath() });

        NmosSkeletonParser parser = new NmosSkeletonParser(new File(dir, "nmosSkeleton.xml").getPath());
        assertEquals(1, parser.getProgramBeans().size());
        ProgramBean program = parser.getProgramBeans().iterator().next();
        assertEquals(8, parser.getElementaryStreamBeans(program, ElementaryStreamType.MPEG2_AUDIO).size());
        assertEquals(4, parser.getElementaryStreamBeans(program, ElementaryStreamType.TELETEXT).size());

        assertEquals(parser.getElementaryStreamBeans(0).size(),
                new NmosSkeletonParser().getElementaryStreamBeans(0).size());
    }
}
