/*
 * Runs the main methods of three code generators into temporary directories and compares their
 * output with what the runtime uses. The descriptor bundles must equal, as properties, the bundles
 * on the classpath, and UriBundleUtil must then answer for frame model 2. The generated mappers
 * must compile against the test classpath and have the same constructor parameter types as the
 * classes of the same names already on the classpath. The header generator run with -h must write
 * nothing.
 */
package com.briberia.monako.map.generator;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.briberia.commons.lang.NativeInfo;
import com.briberia.monako.map.bundle.UriBundleUtil;
import com.briberia.monako.map.bundle.UriBundleUtil.UriType;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import javax.tools.ToolProvider;

import org.junit.Test;

/**
 * The generators run on the shipped model: the descriptor bundle generator writes, under the
 * package path the runtime reads, the two bundles shipped for UriBundleUtil; the mapper generator
 * writes mappers that compile into the classes the factory loads.
 */
public class GeneratorTest {

    @Test
    public void writesTheBundlesThatUriBundleUtilReads() throws Exception {
        File dest = Files.createTempDirectory("bundles").toFile();
        try {
            DescriptorBundleGenerators.main(new String[] { dest.getPath() + File.separator });
        } finally {
            new File("bundle-generator.log").delete();        // the generator logs to the working directory
        }
        for (String name : new String[] { UriBundleUtil.URI_TYPED_BUNDLE_FILE_NAME, UriBundleUtil.SLOT_LOGICALID_FILE_NAME }) {
            // Written files are looked up under dest plus BUNDLES_PATH, which is the same relative
            // path the classpath resource is read from.
            File written = new File(dest, UriBundleUtil.BUNDLES_PATH + name);
            // Comparing loaded Properties makes the check ignore key order, comments and escaping
            // in the two files.
            assertEquals(load(written.toURI().toURL().openStream()),
                    load(UriBundleUtil.class.getResourceAsStream(UriBundleUtil.BUNDLES_PATH + name)));
        }
        // The frame model id is set before reset and getInstance, so the values read below are for
        // model 2: three slots, with slot 3 having logical id 3 in frame "master".
        NativeInfo.setFrameModelId("2");
        UriBundleUtil.reset();
        UriBundleUtil bundles = UriBundleUtil.getInstance();
        assertEquals(3, bundles.getCount(UriType.SLOT));
        assertEquals(3, bundles.getLogicalSlotId(3));
        assertEquals("master", bundles.getFrameId(3));
    }

    @Test
    public void writesMappersThatCompileIntoTheClassesTheFactoryLoads() throws Exception {
        File dest = Files.createTempDirectory("mappers").toFile();
        try {
            MapperGenerator.main(new String[] { dest.getPath() + File.separator });
        } finally {
            new File("bundle-generator.log").delete();
        }
        // The trailing dot lets file names be appended directly to form class names; the same
        // string, with dots turned into slashes, is the source directory.
        final String pkg = "com.briberia.monako.map.generated.KXFR7_16_0_0.";
        File[] sources = new File(dest, pkg.replace('.', '/')).listFiles();
        assertTrue(sources.length > 0);
        // -proc:none turns annotation processing off. The classpath is Surefire's test class path
        // when set, otherwise java.class.path, so the sources compile against the same classes the
        // test sees.
        List<String> args = new ArrayList<String>(Arrays.asList("-d", dest.getPath(), "-nowarn", "-proc:none", "-cp",
                System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"))));
        for (File source : sources) {
            args.add(source.getPath());
        }
        // Null streams make the compiler use System.in, out and err; a return value of 0 means the
        // compilation succeeded.
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, args.toArray(new String[0])));
        // Breaks parent-first delegation for the generated package only: those names are found in
        // dest, so the freshly compiled classes load instead of the shipped ones of the same
        // names. All other names go to the parent, so both sides share the same parameter types.
        ClassLoader generated = new URLClassLoader(new URL[] { dest.toURI().toURL() }, getClass().getClassLoader()) {
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                // Holding the per-name lock and checking findLoadedClass first keeps one
                // definition per name when loads race.
                synchronized (getClassLoadingLock(name)) {
                    Class<?> found = findLoadedClass(name);
                    return found != null ? found : name.startsWith(pkg) ? findClass(name) : super.loadClass(name, resolve);
                }
            }
        };
        for (File source : sources) {
            String name = pkg + source.getName().replace(".java", "");
            // Class.forName uses the test's own loader, so it gets the shipped class; the
            // parameter types of the first public constructor on each side must match.
            assertArrayEquals(name, Class.forName(name).getConstructors()[0].getParameterTypes(),
                    generated.loadClass(name).getConstructors()[0].getParameterTypes());
        }
    }

    @Test
    public void headerGeneratorAskedForHelpWritesNoHeader() throws Exception {
        File dest = Files.createTempDirectory("header").toFile();
        // -h asks for help, and the directory must stay empty afterwards.
        HeaderFileGenerator.main(new String[] { "-d", dest.getPath(), "-c", "16", "-h" });
        assertEquals(0, dest.list().length);
    }

    private static Properties load(InputStream in) throws Exception {
        Properties result = new Properties();
        try {
            // The stream is closed even when load throws.
            result.load(in);
        } finally {
            in.close();
        }
        return result;
    }
}
