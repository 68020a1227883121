package com.briberia.monako.map.generator;

import static org.junit.Assert.assertEquals;

import com.briberia.commons.lang.NativeInfo;
import com.briberia.monako.map.bundle.UriBundleUtil;
import com.briberia.monako.map.bundle.UriBundleUtil.UriType;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.Test;

/**
 * The descriptor bundle generator run on the shipped model writes, under the package path the
 * runtime reads, the two bundles shipped for UriBundleUtil.
 */
public class GeneratorJobTest {

    @Test
    public void writesTheBundlesThatUriBundleUtilReads() throws Exception {
        File dest = Files.createTempDirectory("bundles").toFile();
        try {
            DescriptorBundleGenerators.main(new String[] { dest.getPath() + File.separator });
        } finally {
            new File("bundle-generator.log").delete();        // the generator logs to the working directory
        }
        for (String name : new String[] { UriBundleUtil.URI_TYPED_BUNDLE_FILE_NAME, UriBundleUtil.SLOT_LOGICALID_FILE_NAME }) {
            File written = new File(dest, UriBundleUtil.BUNDLES_PATH + name);
            assertEquals(load(written.toURI().toURL().openStream()),
                    load(UriBundleUtil.class.getResourceAsStream(UriBundleUtil.BUNDLES_PATH + name)));
        }
        NativeInfo.setFrameModelId("2");
        UriBundleUtil.reset();
        UriBundleUtil bundles = UriBundleUtil.getInstance();
        assertEquals(3, bundles.getCount(UriType.SLOT));
        assertEquals(3, bundles.getLogicalSlotId(3));
        assertEquals("frame", bundles.getFrameId(3));
    }

    private static Properties load(InputStream in) throws Exception {
        Properties result = new Properties();
        try {
            result.load(in);
        } finally {
            in.close();
        }
        return result;
    }
}
