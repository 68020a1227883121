package com.briberia.adapter.vroom.util.snapshot;

import javolution.xml.XMLFormat;
import javolution.xml.XMLSerializable;
import javolution.xml.stream.XMLStreamException;

public class SnapshotItem implements XMLSerializable {

    /**
     * Keep this value unchanged so Java-serialized forms of this class stay compatible.
     */
    private static final long serialVersionUID = -3530263842209290021L;
    /**
     * These values are stored as-is in the "type" attribute.
     */
    public static final String FILE_TYPE = "file";
    public static final String COMMAND_TYPE = "command";
    public static final String FILE_AND_COMMAND_TYPE = "fileandcommand";

    /**
     * These are the XML attribute names. Renaming one makes existing files read that field as its
     * default.
     */
    private static final String TYPE_TAG = "type";
    private static final String PATH_TAG = "path";
    private static final String DIRECTORY_TAG = "directory";
    private static final String NAME_TAG = "name";
    private static final String EXEC_TAG = "exec";
    private static final String ORDER_TAG = "order";
    private static final String TIMEOUT_TAG = "timeout";
    private static final String MASTER_ONLY_TAG = "masteronly";

    private String type;
    /**
     * The path starts as an empty string, but name and exec stay null until set or read from XML.
     */
    private String path           = "";
    private boolean directory     = false;
    private String name;
    private String exec;
    /**
     * Order is 0 both on a new item and when the attribute is missing from the XML.
     */
    private int order;
    private int timeout;
    private boolean masterOnly    = false;
    
    /**
     * This method returns the type of snapshot item.  It can be file, command, or fileandcommand.
     * @return the type
     */
    public String getType() {
        return type;
    }

    /**
     * Sets the type value of a snapshot item.  It must be file, command, or fileandcommand.
     * @param type the type to set
     */
    public void setType(String type) {
        this.type = type;
    }
    
    /**
     * Returns the path to use if the type is "file"
     * @return the path
     */
    public String getPath() {
        return path;
    }

    /** 
     * Sets the path to use for a file type
     * @param path the path to set
     */
    public void setPath(String path) {
        this.path = path;
    }

    /**
     * Flag for indicating if the path is a directory for a file type
     * @return the directory
     */
    public boolean isDirectory() {
        return directory;
    }

    /**
     * Sets flag on whether the path is a directory for a type of file.
     * @param directory the directory to set
     */
    public void setDirectory(boolean directory) {
        this.directory = directory;
    }

    /**
     * Gets the name of the snapshot item.  This is the file name, if it is a file, or a human
     * readable name of the command.
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the name of a snapshot item.  It sets the name of a file, if it is a file, or
     * it sets the human readable label of the command to execute, if a command.
     * @param name the name to set
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Gets the command to execute.  If no command, this will be null/empty.
     * @return the command
     */
    public String getCommand() {
        return exec;
    }

    /**
     * Sets the command to execute.  Must be set if command is the type.
     * @param command the command to set
     */
    public void setCommand(String command) {
        this.exec = command;
    }

    /**
     * Gets the order for this file/command to appear when listed.
     * @return the order
     */
    public int getOrder() {
        return order;
    }

    /**
     * Sets the order for this file/command to appear when listed.
     * @param order the order to set
     */
    public void setOrder(int order) {
        this.order = order;
    }

    /**
     * Gets the timeout value for this file/command.
     * @return the timeout
     */
    public int getTimeout() {
        return timeout;
    }

    /**
     * Sets the timeout value.
     * @param timeout the timeout to set
     */
    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }
    
    /**
     * Sets the master only value. If this flag is set,
     * the snapshot can only be created on the master machine
     * @param masterOnly The master only value to set
     */
    public void setMasterOnly(boolean masterOnly) {
        this.masterOnly = masterOnly;
    }
    
    /**
     * Returns the master only value. If true, the snapshot item
     * must be created on the master machine
     * @return return true if masterOnly is true, false otherwise
     */
    public boolean isMasterOnly() {
        return masterOnly;
    }

    /**
     * Read and write use the same attribute names, so XML written by this format reads back into
     * an equal item. Passing SnapshotItem.class ties this format to the class.
     */
    protected static final XMLFormat<SnapshotItem> XML_FORMAT = new XMLFormat<SnapshotItem>(SnapshotItem.class) {

        public void read  (XMLFormat.InputElement xml, SnapshotItem item) throws XMLStreamException {
            // Missing string attributes read as empty strings, never null. The type is stored as
            // given, with no check against the three type constants.
            item.setType      (xml.getAttribute (TYPE_TAG, ""));
            item.setOrder     (xml.getAttribute (ORDER_TAG, 0));
            item.setPath      (xml.getAttribute (PATH_TAG, ""));
            item.setDirectory (xml.getAttribute (DIRECTORY_TAG, false));
            item.setName      (xml.getAttribute (NAME_TAG, "" ));
            item.setCommand   (xml.getAttribute (EXEC_TAG, ""));
            // A missing timeout attribute reads as -1, while a new item not read from XML starts
            // at 0, so the two cases can be told apart.
            item.setTimeout   (xml.getAttribute (TIMEOUT_TAG, -1)); // No default timeout
            item.setMasterOnly (xml.getAttribute (MASTER_ONLY_TAG, false));
        }

        public void write (SnapshotItem item, XMLFormat.OutputElement xml) throws XMLStreamException {
            xml.setAttribute (TYPE_TAG, item.getType());
            xml.setAttribute (ORDER_TAG, item.getOrder());
            xml.setAttribute (PATH_TAG, item.getPath());
            xml.setAttribute (DIRECTORY_TAG, item.isDirectory());
            xml.setAttribute (NAME_TAG, item.getName());
            xml.setAttribute (EXEC_TAG, item.getCommand());
            xml.setAttribute (TIMEOUT_TAG, item.getTimeout());
            xml.setAttribute (MASTER_ONLY_TAG, item.isMasterOnly());
        }
    };
    
    
}
