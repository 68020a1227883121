package com.briberia.commons.library;

import com.briberia.commons.lang.NativeInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Provides methods to load native shared libraries from embedded jars.
 * 
 * When this class loads a library, it is extracted from "META-INF/lib/&lt;os name&gt;/&lt;os arch&gt;/platformLibrary.&lt;ext&gt;" from the
 * classpath and is copied to a temporary directory on the local filesystem before being loaded by Java.
 * 
 * A sub path can be set with the property 'com.briberia.commons.library.NativeLoader.debug.&lt;libName (for example: com.briberia.commons.library.NativeLoader.debug.logger)&gt;'. In order to make it cross platform, the
 * full library name is not used (ex.: logger.dll or liblog4cxx.so.10), but only its generic name (ex.: logger or log4cxx). This will
 * add the path set in the property at the end of the JNI path. If not defined, nothing is added.
 * 
 * If the property 'com.briberia.commons.library.NativeLoader.loadFromSystemPath' is set (or the same property appended with "." and the library generic name (ex.: logger)), the
 * library will be loaded from the java.library.path (equivalent of a System.loadLibrary())
 */
public class NativeLoader {

  private static final Log log = LogFactory.getLog(NativeLoader.class);

  public static final String SKIP_JAR_EXTRACTION_PROPERTY = "com.briberia.commons.library.NativeLoader.loadFromSystemPath";
  
  public static final String DEBUG_LIBRARY_PROPERTY_PREFIX = "com.briberia.commons.library.NativeLoader.debug.";

  /**
   * Set on the first extraction and then reused for the life of the class. Later changes to
   * java.io.tmpdir are not seen.
   */
  private static File jniFolder = null;

  // Names of the libraries already loaded.
  private static final List<String> loadedLibraries = Collections.synchronizedList(new ArrayList<String>());

  /**
   * Loads the library with the given name once. By default, the library is extracted from the jar and loaded. If the property
   * "com.briberia.commons.library.NativeLoader.loadFromSystemPath" is set to true, or if the libName appended with
   * "com.briberia.commons.library.NativeLoader.loadFromSystemPath." is set to true, i.e. com.briberia.commons.library.NativeLoader.loadFromSystemPath.logger=true, the library will be loaded from the java.library.path
   * (equivalent to System.loadLibrary()). If the library cannot be extracted from the jar, it will be loaded from the java.library.path.
   * 
   * @param libraryName
   *          load library with given name, be sure to check java.library.path in such a case
   * 
   * @throws NullPointerException
   * 
   * @see Runtime#loadLibrary(java.lang.String)
   */
  public static void loadLibrary(final String libraryName) throws NullPointerException, SecurityException, UnsatisfiedLinkError {
    // A name is recorded only after a load returns normally. If loading throws, nothing is
    // recorded and the next call tries again.
    if (!loadedLibraries.contains(libraryName)) {

      // Libraries can be loaded from the java.library.path, rather than from the embedded JNI jars.
      if (Boolean.getBoolean(SKIP_JAR_EXTRACTION_PROPERTY) || Boolean.getBoolean(SKIP_JAR_EXTRACTION_PROPERTY + "." + libraryName)) {
        log.info("loadLibrary - The library [" + libraryName + "] will be loaded from the java.library.path since the property '" + SKIP_JAR_EXTRACTION_PROPERTY + "' has been set to true.");
        log.debug("java.library.path = " + System.getProperty("java.library.path"));

        System.loadLibrary(libraryName);

      } else {

        // Only an IOException, such as a missing resource, falls back to java.library.path. An
        // UnsatisfiedLinkError from System.load, or the one extractJni throws for an unsupported
        // OS, reaches the caller.
        try {
          File libraryFile = extractJni(libraryName);
          log.debug("loadLibrary - the Library [" + libraryName + "] has been extracted to " + libraryFile);
          System.load(libraryFile.getAbsolutePath());

        } catch (IOException ex) {
          log.info("Could not extract the library [" + libraryName + "]. We will load it from the java.library.path.", ex);
          log.debug("java.library.path = " + System.getProperty("java.library.path"));
          System.loadLibrary(libraryName);
        }
      }

      loadedLibraries.add(libraryName);

    }

  }

  /**
   * Creates, if required, and returns a temporary folder into which libraries can be extracted.
   * 
   * @return the temporary folder to use for the extraction.
   * @throws IOException
   */
  private static File getTempFolder() throws IOException {

    if (jniFolder == null) {
      // "tmplib" is used only when java.io.tmpdir is unset. It is relative to the working
      // directory.
      jniFolder = new File(System.getProperty("java.io.tmpdir", "tmplib"));
      if (log.isDebugEnabled())
        log.debug("getTempFolder - Will extract JNI libraries to '" + jniFolder + "'");
    }

    // This check runs on every call, so the folder is recreated if it was removed after first use.
    if (!jniFolder.exists() && !jniFolder.mkdirs()) {
      throw new IOException("Unable to create JNI library temp directory " + jniFolder);
    }

    return jniFolder;
  }


  /**
   * Extracts the correct library for the current JVM platform. After extraction, it is intended to be loaded. Consecutive calls to this
   * method always yield distinct file names.
   * 
   * @param libname
   *          just the head of the native library, w/o any "lib" prefix or platform specific ending
   * @return the extracted library
   * @throws IOException
   */
  private static File extractJni(String libname) throws IOException {
    // The name gets the platform prefix and suffix, e.g. "logger" becomes "logger.dll" on Windows
    // and "liblogger.so" on Linux.
    String mappedLibraryName = System.mapLibraryName(libname);
    // Example : META-INF/lib/windows/x86/platformLibrary.dll
    String path = "META-INF/lib/";

    if (NativeInfo.isWindows()) {
      path += "windows/";
    } else if (NativeInfo.isLinux()) {
      path += "linux/";
    } else {
      throw new UnsatisfiedLinkError("OS [" + System.getProperty("os.name") + "] is not supported.");
    }

    String osArch = System.getProperty("os.arch");
    // "i386" and "x86" both map to the folder x86, and "amd64" maps to x64. Any other os.arch
    // value is used as is. For example, Linux on amd64 loading "logger" gives
    // META-INF/lib/linux/x64/liblogger.so.
    if (StringUtils.equals(osArch, "i386") || StringUtils.equals(osArch, "x86")) {
      path += "x86";
    } else if (StringUtils.equals(osArch, "amd64")) {
      path += "x64";
    } else {
      path += osArch;
    }
    path += "/";
    
    // A value of "dbg" gives META-INF/lib/linux/x64/dbg/liblogger.so. A slash is appended only
    // when it is missing, and an empty value adds nothing.
    String debugPath = System.getProperty(DEBUG_LIBRARY_PROPERTY_PREFIX + libname, "");
    if (StringUtils.isNotBlank(debugPath) && !debugPath.endsWith("/")) {
      debugPath += "/";
    }
    path += debugPath;
    path += mappedLibraryName;

    // The extracted file is named after the mapped library name only; the debug sub path is not
    // part of it.
    return extractResource(path, mappedLibraryName);
  }


  /**
   * Extracts a resource to java's temporary directory and returns the extracted file's fully qualified name. Potentially existing older
   * versions are not removed, previously returned names are never to be overwritten.
   * 
   * @param resourcename
   *          name of the resource in the jar's classpath
   * @param outputname
   *          name of the file in the temporary directory, subsequent calls append a number to it if required
   * @return the path to the extracted file
   * @throws IOException
   *           if an error occurs during extraction
   */
  private static File extractResource(String resourcename, String outputname) throws IOException {
    // Fetch an input stream to the resource in our jar file
    InputStream in = NativeLoader.class.getClassLoader().getResourceAsStream(resourcename);

    if (in == null) {
      throw new IOException("Unable to find library " + resourcename + " on classpath");
    }

    try {
      File outfile = new File(getTempFolder(), outputname);

      // If the file already exists, a number is appended to the name until an unused one is found.
      int count = 0;

      // Existing files are never overwritten or removed. If liblogger.so and liblogger.so.1 exist,
      // the library is written to liblogger.so.2.
      while (outfile.exists())
        outfile = new File(getTempFolder(), outputname + "." + ++count);

      if (log.isDebugEnabled())
        log.debug("extractResource - Extracting '" + resourcename + "' to '" + outfile.getAbsolutePath() + "'");

      OutputStream out = new FileOutputStream(outfile);
      try {
        copy(in, out);
      } finally {
        out.close();
      }

      return outfile;
    } finally {
      in.close();
    }
  }


  /**
   * Copy the complete content from an input to an output stream.
   * 
   * @param in
   *          stream to read bytes from
   * @param out
   *          stream to write bytes to
   * 
   * @throws IOException
   *           if an error occurs during copying, either when reading or writing the stream
   */
  private static void copy(InputStream in, OutputStream out) throws IOException {
    // The loop ends when read returns -1 at end of stream; a 0 also ends it.
    byte[] tmp = new byte[8192]; // temporary read buffer, writes are immediate
    int len = 0;
    while (true) {
      len = in.read(tmp);
      if (len <= 0) {
        return;
      }
      out.write(tmp, 0, len);
    }
  }
}
