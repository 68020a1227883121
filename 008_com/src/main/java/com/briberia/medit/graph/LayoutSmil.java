/*
 * Converts a graph's widget cells to SMIL text and back. write walks the model's root cells and
 * keeps those whose user object is an MEditBusinessObject with a named model and view bounds. It
 * emits a region per widget under head/layout and a media element per widget under body/par, and
 * serializes only the smil element. read indexes regions by id, clones the prototype of the vertex
 * tool each media element names, and sets its params by bean introspection and its bounds from the
 * region. It then inserts every new cell in one layout cache call.
 */
package com.briberia.medit.graph;

import com.jgraph.editor.JGraphEditorKit;
import com.jgraph.editor.JGraphEditorTool;
import com.jgraph.pad.tool.JGraphpadVertexTool;
import com.briberia.icontrol.widget.NamedModel;
import com.briberia.icontrol.widget.model.GenericModel;
import com.briberia.medit.util.XmlUtil;

import java.awt.geom.Rectangle2D;
import java.beans.PropertyDescriptor;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.beanutils.ConvertUtils;
import org.apache.commons.beanutils.PropertyUtils;
import org.jgraph.JGraph;
import org.jgraph.graph.AttributeMap;
import org.jgraph.graph.DefaultGraphCell;
import org.jgraph.graph.DefaultGraphModel;
import org.jgraph.graph.GraphConstants;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * A layout's widgets as its SMIL document: one region a widget (its name, position and size in
 * pixels) and, in the body, one element a widget naming its region and the palette tool that
 * made it, with the model's plain properties (text, numbers, booleans, enumerations) as params.
 * Reading a document places copies of the tools' widgets back on a graph.
 */
public class LayoutSmil {

    /** SMIL element of the widgets a tool makes. */
    private static String element(String toolName) {
        // For example, a widget from videoTool is written as a video element, and any other tool,
        // null included, gives ref; read ignores the element name and uses only the tool
        // attribute.
        if ("videoTool".equals(toolName))
            return "video";
        if ("audioMeterTool".equals(toolName))
            return "audio";
        if ("umdTool".equals(toolName))
            return "text";
        return "ref";
    }

    /**
     * These are the types that ConvertUtils or Enum.valueOf can rebuild from an attribute string,
     * and write and read apply the same test so that a written param can be read back.
     */
    private static boolean isPlain(Class<?> type) {
        return type.isPrimitive() || type == String.class || Number.class.isAssignableFrom(type)
                || type == Boolean.class || type.isEnum();
    }

    /** The SMIL document of the graph's widgets. */
    public static String write(JGraph graph) throws IOException {
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            Element smil = doc.createElement("smil");
            doc.appendChild(smil);
            Element layout = doc.createElement("layout");
            // appendChild returns the node it adds, so each chain builds smil/head/layout and
            // smil/body/par.
            smil.appendChild(doc.createElement("head")).appendChild(layout);
            Element par = doc.createElement("par");
            smil.appendChild(doc.createElement("body")).appendChild(par);
            // Only top-level cells are visited, so widgets inside a group cell are not written.
            for (Object root : DefaultGraphModel.getRoots(graph.getModel())) {
                if (!(root instanceof DefaultGraphCell) || !(((DefaultGraphCell) root).getUserObject() instanceof MEditBusinessObject))
                    continue;
                MEditBusinessObject bo = (MEditBusinessObject) ((DefaultGraphCell) root).getUserObject();
                GenericModel model = bo.getModel();
                Rectangle2D b = GraphConstants.getBounds(graph.getGraphLayoutCache().getMapping(root, false).getAllAttributes());
                if (!(model instanceof NamedModel) || b == null)
                    continue;
                String id = ((NamedModel) model).getName();
                Element region = doc.createElement("region");
                region.setAttribute("id", id);
                // Bounds are rounded to whole pixels: an x of 12.6 is written as "13", so read
                // places the widget at 13.
                region.setAttribute("left", String.valueOf((int) Math.round(b.getX())));
                region.setAttribute("top", String.valueOf((int) Math.round(b.getY())));
                region.setAttribute("width", String.valueOf((int) Math.round(b.getWidth())));
                region.setAttribute("height", String.valueOf((int) Math.round(b.getHeight())));
                layout.appendChild(region);
                Element media = doc.createElement(element(bo.getToolName()));
                media.setAttribute("region", id);
                media.setAttribute("tool", bo.getToolName());
                for (PropertyDescriptor d : PropertyUtils.getPropertyDescriptors(model)) {
                    // The getter-and-setter test drops read-only properties such as getClass,
                    // which read could not set anyway.
                    if (d.getReadMethod() == null || d.getWriteMethod() == null || !isPlain(d.getPropertyType()))
                        continue;
                    Object value = PropertyUtils.getSimpleProperty(model, d.getName());
                    // A null value writes no param, so read leaves the prototype's default for
                    // that property.
                    if (value == null)
                        continue;
                    Element param = doc.createElement("param");
                    param.setAttribute("name", d.getName());
                    // Enums are written by name() to match Enum.valueOf on read; other values use
                    // String.valueOf, for example true gives "true" and 3.5 gives "3.5".
                    param.setAttribute("value", value instanceof Enum ? ((Enum<?>) value).name() : String.valueOf(value));
                    media.appendChild(param);
                }
                par.appendChild(media);
            }
            return XmlUtil.serialize(smil);
        } catch (ParserConfigurationException e) {
            // Parser and reflection failures are wrapped so callers handle only IOException.
            throw new IOException(e);
        } catch (ReflectiveOperationException e) {
            throw new IOException(e);
        }
    }

    /**
     * Places the document's widgets on the graph: for each body element, a copy of its tool's
     * widget at its region, with its params set on the model. Elements whose tool or region is
     * unknown are skipped. Returns the cells inserted.
     */
    public static List<Object> read(String text, JGraph graph, JGraphEditorKit kit) throws IOException {
        Document doc;
        try {
            doc = XmlUtil.extractDocument(new StringBuffer(text));
        } catch (ParserConfigurationException e) {
            throw new IOException(e);
        } catch (SAXException e) {
            throw new IOException(e);
        }
        Map<String, Element> regions = new Hashtable<String, Element>();
        // The search covers the whole document, not only head/layout, and a later region with the
        // same id replaces an earlier one in the map.
        NodeList list = doc.getElementsByTagName("region");
        for (int i = 0; i < list.getLength(); i++)
            regions.put(((Element) list.item(i)).getAttribute("id"), (Element) list.item(i));
        List<Object> cells = new ArrayList<Object>();
        Map nested = new Hashtable();
        NodeList pars = doc.getElementsByTagName("par");
        // Only the direct children of the first par are read; text and whitespace nodes between
        // them are skipped by the Element check below.
        NodeList media = pars.getLength() == 0 ? null : pars.item(0).getChildNodes();
        for (int i = 0; media != null && i < media.getLength(); i++) {
            if (!(media.item(i) instanceof Element))
                continue;
            Element e = (Element) media.item(i);
            JGraphEditorTool tool = kit.getTool(e.getAttribute("tool"));
            Element region = regions.get(e.getAttribute("region"));
            // Only a vertex tool has a prototype cell to copy, so other or unknown tool names are
            // skipped, as are elements whose region id was not found.
            if (!(tool instanceof JGraphpadVertexTool) || region == null)
                continue;
            // Starting from the tool's prototype gives the new widget the tool's defaults for any
            // property that has no param.
            Object cell = DefaultGraphModel.cloneCell(graph.getModel(), ((JGraphpadVertexTool) tool).getPrototype());
            MEditBusinessObject bo = (MEditBusinessObject) ((DefaultGraphCell) cell).getUserObject();
            GenericModel model = bo.getModel();
            try {
                NodeList params = e.getElementsByTagName("param");
                for (int p = 0; p < params.getLength(); p++) {
                    Element param = (Element) params.item(p);
                    PropertyDescriptor d = PropertyUtils.getPropertyDescriptor(model, param.getAttribute("name"));
                    // This mirrors write's filter: params naming unknown, read-only or non-plain
                    // properties are ignored.
                    if (d == null || d.getWriteMethod() == null || !isPlain(d.getPropertyType()))
                        continue;
                    // An enum value must match a constant name exactly; other types go through
                    // ConvertUtils, so "42" set on an int property gives 42.
                    Object value = d.getPropertyType().isEnum()
                            ? Enum.valueOf((Class<Enum>) d.getPropertyType(), param.getAttribute("value"))
                            : ConvertUtils.convert(param.getAttribute("value"), d.getPropertyType());
                    PropertyUtils.setSimpleProperty(model, d.getName(), value);
                }
            } catch (ReflectiveOperationException ex) {
                throw new IOException(ex);
            }
            // The cell and graph model links are set before insertion so the business object can
            // reach its cell and model.
            bo.setCell((DefaultGraphCell) cell);
            if (graph.getModel() instanceof MEditDefaultGraphModel)
                bo.setGraphModel((MEditDefaultGraphModel) graph.getModel());
            AttributeMap attributes = new AttributeMap(((DefaultGraphCell) cell).getAttributes());
            // A region with left 10, top 20, width 100 and height 50 gives the rectangle (10, 20,
            // 100, 50); it is placed in the nested map so the cell takes these bounds as it is
            // inserted.
            GraphConstants.setBounds(attributes, new AttributeMap.SerializableRectangle2D(
                    Double.parseDouble(region.getAttribute("left")), Double.parseDouble(region.getAttribute("top")),
                    Double.parseDouble(region.getAttribute("width")), Double.parseDouble(region.getAttribute("height"))));
            nested.put(cell, attributes);
            cells.add(cell);
        }
        // All cells go in through a single insert call, so they arrive as one change; when nothing
        // matched, an empty array is inserted.
        graph.getGraphLayoutCache().insert(cells.toArray(), nested, null, null, null);
        return cells;
    }
}
