/*
 * Writes the DAQ's in-memory state to text files. execute takes a base name from the second token,
 * defaulting to "dump", and dumpConfig calls five dump methods in a fixed order, each writing one
 * suffixed file. Descriptors and controls are fetched live from the DAQ bridge, while data, status
 * and mapper contents come from the registries captured by AbstractShellCommand. Each dump method
 * writes to System.out instead when given a null file name, though dumpConfig always passes one.
 */
package com.briberia.monako.benchmark.daq.command;

import com.briberia.monako.daq.spi.DAQException;
import com.briberia.monako.data.Control;
import com.briberia.monako.data.Data;
import com.briberia.monako.data.descriptor.DataDescriptor;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.map.Mapper;
import com.briberia.monako.map.PropertyMapper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;

/**
 * Dumps the memory image of the DAQ into physical files.
 */
public class DumpCommand extends AbstractShellCommand {

  /**
   * Default indent to useon sub objects inside the dump lines.
   */
  private static final String INDENT = "  ";

  /**
   * DumpCommand constructor.
   *
   * @param theTokens
   * @throws CommandSyntaxException
   */
  public DumpCommand(String[] theTokens) throws CommandSyntaxException {
    super(DUMP_COMMAND, theTokens);
  }

  /**
   * {@inheritDoc}
   */
  public void execute() throws CommandExecuteException {
    try {
      if (tokens.length > 1) {
        // Only tokens[1] is used. For "dump out/run1" the files out/run1.descriptors through
        // out/run1.mappers are created, and any extra tokens are ignored.
        dumpConfig(tokens[1]);
      } else {
        dumpConfig("dump");
      }
    } catch (IOException e) {
      // An IOException from any one file aborts the remaining dumps, since dumpConfig calls them
      // in sequence without catching.
      throw new CommandExecuteException("[execute] - " +
        "Unable to dump configuration: " + e.getMessage());
    }
  }

  protected void dumpDescriptors(String aFile) throws IOException {
    PrintStream out = null;
    FileOutputStream outputStream = null;

    try {
      if (aFile != null) {
        File outFile = new File(aFile);
        outputStream = new FileOutputStream(outFile);
        out = new PrintStream(outputStream);
        // getCanonicalFile resolves the path for the console message and can itself throw
        // IOException after the file was opened.
        System.out.println("Dumping descriptors in file " +
                           outFile.getCanonicalFile());
      } else {
        out = System.out;
      }
      DataDescriptor[] descriptors = null;
      try {
        descriptors = daq.getDescriptors();
      } catch (DAQException e) {
        e.printStackTrace();
        descriptors = new DataDescriptor[0];
      }
      out.println("------------- DataDescritpor[ = "
        + descriptors.length + "]--------------- ");

      for (int i = 0; i < descriptors.length; i++) {
        out.println(descriptors[i]);
      }
      out.println();

      if (outputStream != null) {
        outputStream.flush();
      }
    } finally {
      // The finally block closes the file even when writing fails, while the flush above runs only
      // on the success path.
      if (outputStream != null) {
        outputStream.close();
      }
    }
  }

  /**
   * Builds one line per mapper. A plain mapper at index 3 gives the indent, its class name and
   * "[index=3; URI=...]", and a PropertyMapper adds id, name and the model property's class before
   * URI.
   */
  private String mapperToShortString(String aIndent, Mapper aMapper) {
    StringBuffer buffer = new StringBuffer();
    String separator = "; ";

    buffer.append(aIndent);
    buffer.append(aMapper.getClass().getName());
    buffer.append("[");
    buffer.append("index=").append(aMapper.getIndex());
    buffer.append(separator);

    if (aMapper instanceof PropertyMapper) {
      PropertyMapper propertyMapper = (PropertyMapper) aMapper;
      buffer.append("id=").append(propertyMapper.getModelProperty().getId());
      buffer.append(separator);
      buffer.append("name=").append(propertyMapper.getModelProperty().getName());
      buffer.append(separator);
      buffer.append("type=").append(propertyMapper.getModelProperty().getClass().getName());
      buffer.append(separator);
    }
    buffer.append("URI=").append(aMapper.getURI());
    buffer.append("]");

    return buffer.toString();
  }

  protected void dumpShortMappers(String aFile) throws IOException {
    final String indent1 = INDENT;
    PrintStream out = null;
    FileOutputStream outputStream = null;

    if (aFile != null) {
      File outFile = new File(aFile);

      outputStream = new FileOutputStream(outFile);
      out = new PrintStream(outputStream);
      System.out.println("Dumping mappers in file " +
                         outFile.getCanonicalFile());
    } else {
      out = System.out;
    }

    // Mappers come from mapperRegistry, which the AbstractShellCommand constructor took from the
    // local bridge's mapper builder.
    Mapper[] mappers = this.mapperRegistry.getMapperArray();

    out.println("------------- Mapper[" + mappers.length + "]--------------- ");

    for (int readerIndex = 0; readerIndex < mappers.length; readerIndex++) {
      out.println(mapperToShortString(INDENT, mappers[readerIndex]));
    }
    out.println(INDENT + "------------- END MAPPERS DUMP -------------");
    if (outputStream != null) {
      outputStream.flush();
      outputStream.close();
    }
  }

  protected void dumpDataRegistry(String aFile) throws IOException {
    PrintStream out = null;
    FileOutputStream outputStream = null;

    if (aFile != null) {
      File outFile = new File(aFile);

      outputStream = new FileOutputStream(outFile);
      out = new PrintStream(outputStream);
      System.out.println("Dumping entityPropertyData registry in file " +
                         outFile.getCanonicalFile());
    } else {
      out = System.out;
    }

    // Each Data entry is written with its own toString, one per line, with no header or count,
    // unlike the descriptor dump.
    Data[] data = this.dataRegistry.getDataArray();

    for (int d = 0; d < data.length; d++) {
      out.println(data[d]);
    }

    if (outputStream != null) {
      outputStream.flush();
      // Closing the PrintStream also closes the FileOutputStream it wraps.
      out.close();
    }
  }

  protected void dumpControls(String aFile) throws IOException {
    PrintStream out = null;
    FileOutputStream outputStream = null;

    if (aFile != null) {
      File outFile = new File(aFile);

      outputStream = new FileOutputStream(outFile);
      out = new PrintStream(outputStream);
      System.out.println("Dumping entityPropertyData registry in file " +
                         outFile.getCanonicalFile());
    } else {
      out = System.out;
    }
    try {
      // Each control's URI is looked up again to get its DataDescriptor, so the file lists
      // descriptors rather than the Control objects.
      Control[] controls = daq.getAllControls();
      for (int c = 0; c < controls.length; c++) {
        Control control = controls[c];
        DataDescriptor ctrlDesc = daq.getDataDescriptor(control.getURI());
        out.println(ctrlDesc);
      }
    } catch (DAQException e) {
      // A DAQ failure stops the loop at that control and is only printed. Lines already written
      // stay, and dumpConfig goes on to the mapper dump.
      e.printStackTrace();
    }
    if (outputStream != null) {
      outputStream.flush();
      out.close();
    }
  }

  protected void dumpStatusRegistry(String aFile) throws IOException {
    PrintStream out = null;
    FileOutputStream outputStream = null;

    if (aFile != null) {
      File outFile = new File(aFile);
      outputStream = new FileOutputStream(outFile);
      out = new PrintStream(outputStream);
      System.out.println("Dumping status registry in file " +
                         outFile.getCanonicalFile());
    } else {
      out = System.out;
    }
    // Status entries come from the statusRegistry captured when the command was built.
    StatusData[] statusArray = this.statusRegistry.getStatusArray();
    for (int s = 0; s < statusArray.length; s++) {
      out.println(statusArray[s]);
    }
    if (outputStream != null) {
      outputStream.flush();
      out.close();
    }
  }

  protected void dumpConfig(String aFile) throws IOException {
    String indexDump;
    String memMapDump;
    String dataDump;
    String statusDump;
    String ctrlDump;

    // Order of the five dumps is descriptors, data, status, control descriptors, then mappers, and
    // each name is the base plus a fixed suffix.
    indexDump = aFile + ".descriptors";
    dumpDescriptors(indexDump);
    dataDump = aFile + ".entityPropertyData";
    dumpDataRegistry(dataDump);
    statusDump = aFile + ".status";
    dumpStatusRegistry(statusDump);
    ctrlDump = aFile + ".controlDesc";
    dumpControls(ctrlDump);
    memMapDump = aFile + ".mappers";
    dumpShortMappers(memMapDump);
  }
}
