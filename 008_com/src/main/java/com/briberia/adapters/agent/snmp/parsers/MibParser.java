/*
 * Sets up the inherited Digester to turn an smi XML document into a Mib object tree. Scalars,
 * tables and notifications found under their containers are created and attached to the Mib. A
 * table row's columns and its index are attached to the Table, and notification objects are
 * attached to their notification. Type, typedef parent and typedef range elements under a syntax
 * element each create a Type that is passed to setType on the enclosing scalar or column.
 */
package com.briberia.adapters.agent.snmp.parsers;

import java.io.IOException;
import java.io.InputStream;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * MibParser.
 *
 */
public class MibParser extends AbstractParser {

  /** Ctor. */
  public MibParser() {
    super();

    /**
     * Do not go look for DTD at external url, below intercepts the entity resolution process and
     * returns a dummy inputstream.
     */
    parser.setEntityResolver(
        new EntityResolver() {
          // Any external entity, such as a DTD named in the document, resolves to an empty stream,
          // so nothing outside the input is read.
          public InputSource resolveEntity(final String publicId, final String systemId)
              throws SAXException, IOException {
            return new InputSource(
                new InputStream() {
                  @Override
                  public int read() throws IOException {
                    // Returning -1 on the first read signals end of stream, which makes every
                    // resolved entity empty.
                    return -1;
                  }
                }
            );
          }
        }
    );

    // With validation off, the empty DTD supplied by the resolver does not cause
    // element-declaration errors.
    parser.setValidating(false);

    Class C;
    String TAG;

    C = Mib.class;
    TAG = "smi";
    // The Mib created for the root element stays at the bottom of the Digester stack, and parse
    // returns it.
    parser.addObjectCreate(TAG, C);
    parser.addSetProperties(TAG);

    // scalar
    C = Scalar.class;
    TAG = "smi" + "/" + "nodes" + "/" + "scalar";
    parser.addObjectCreate(TAG, C);
    parser.addSetProperties(TAG);
    parser.addSetNext(TAG, "addScalar", C.getName());

    C = Type.class;
    TAG = "smi" + "/" + "nodes" + "/" + "scalar" + "/" + "syntax" + "/" + "type";
    parser.addObjectCreate(TAG, C);
    parser.addSetProperties(TAG);
    parser.addSetNext(TAG, "setType", C.getName());

    C = Type.class;
    // A typedef parent and a typedef range each also create a Type for setType, just like a direct
    // type element, so setType runs once for each such element in document order.
    TAG = "smi" + "/" + "nodes" + "/" + "scalar" + "/" + "syntax" + "/" + "typedef" + "/" + "parent";
    parser.addObjectCreate(TAG, C);
    parser.addSetProperties(TAG);
    parser.addSetNext(TAG, "setType", C.getName());

    C = Type.class;
    TAG = "smi" + "/" + "nodes" + "/" + "scalar" + "/" + "syntax" + "/" + "typedef" + "/" + "range";
    parser.addObjectCreate(TAG, C);
    parser.addSetProperties(TAG);
    parser.addSetNext(TAG, "setType", C.getName());

    // table
    C = Table.class;
    TAG = "smi" + "/" + "nodes" + "/" + "table";
    parser.addObjectCreate(TAG, C);
    parser.addSetProperties(TAG);
    parser.addSetNext(TAG, "addTable", C.getName());

    C = TableIndex.class;
    TAG = "smi" + "/" + "nodes" + "/" + "table" + "/" + "row" + "/" + "linkage" + "/" + "index";
    parser.addObjectCreate(TAG, C);
    parser.addSetProperties(TAG);
    // This goes to Table.setIndexColumnName, which throws when a second index element appears
    // under the same table, so that document fails to parse.
    parser.addSetNext(TAG, "setIndexColumnName", C.getName());

    C = Column.class;
    TAG = "smi" + "/" + "nodes" + "/" + "table" + "/" + "row" + "/" + "column";
    parser.addObjectCreate(TAG, C);
    parser.addSetProperties(TAG);
    // Columns are appended to the table in document order.
    parser.addSetNext(TAG, "addColumn", C.getName());

    C = Type.class;
    TAG = "smi" + "/" + "nodes" + "/" + "table" + "/" + "row" + "/" + "column" + "/" + "syntax"
        + "/" + "type";
    parser.addObjectCreate(TAG, C);
    parser.addSetProperties(TAG);
    parser.addSetNext(TAG, "setType", C.getName());

    C = Type.class;
    TAG = "smi" + "/" + "nodes" + "/" + "table" + "/" + "row" + "/" + "column" + "/" + "syntax"
        + "/" + "typedef" + "/" + "parent";
    parser.addObjectCreate(TAG, C);
    parser.addSetProperties(TAG);
    parser.addSetNext(TAG, "setType", C.getName());

    C = Type.class;
    TAG = "smi" + "/" + "nodes" + "/" + "table" + "/" + "row" + "/" + "column" + "/" + "syntax"
        + "/" + "typedef" + "/" + "range";
    parser.addObjectCreate(TAG, C);
    parser.addSetProperties(TAG);
    parser.addSetNext(TAG, "setType", C.getName());

    // notification
    C = Notification.class;
    TAG = "smi" + "/" + "notifications" + "/" + "notification";
    parser.addObjectCreate(TAG, C);
    parser.addSetProperties(TAG);
    parser.addSetNext(TAG, "addNotification", C.getName());

    C = NotificationObject.class;
    // Objects are added to the notification most recently created by the rule above, because
    // Digester pairs addSetNext with the object just beneath the top of its stack.
    TAG = "smi" + "/" + "notifications" + "/" + "notification" + "/" + "objects" + "/" + "object";
    parser.addObjectCreate(TAG, C);
    parser.addSetProperties(TAG);
    parser.addSetNext(TAG, "addNotificationObject", C.getName());

  }
}
