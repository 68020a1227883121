/*
 * Maps room XML onto RoomBean, HeadBean, RealCoordinates and the room preference classes with
 * Commons Digester. The constructor registers one rule set per element path: each matched element
 * creates an object and copies its attributes into properties of the same name. When the element
 * closes, the object is handed to its parent through addHead, setPosition, setDimension,
 * setDefaultRoomPreferences or addPreference. processConfiguration runs those rules on one string
 * and returns the room object.
 */
package com.briberia.monako.data.bean.room;

import com.briberia.commons.generic.RealCoordinates;
import com.briberia.monako.data.bean.XmlParserException;
import com.briberia.monako.data.bean.head.HeadBean;
import com.briberia.monako.data.bean.user.RoomPreference;
import com.briberia.monako.data.bean.user.RoomPreferences;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.digester.Digester;
import org.xml.sax.SAXException;

public class RoomParser {

    /**
     * One Digester holds both the rules and the parse state, so processConfiguration clears it
     * before each run.
     */
    private final Digester parser = new Digester();

    public RoomParser() {
        Class beanClass;
        String TAG;

        parser.setValidating(false);
        // do not resolve external entities
        try {
            // If the parser rejects these features, the failure is ignored and parsing goes on
            // with the parser's defaults.
            parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
            parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (ParserConfigurationException | SAXException e) {
            // the parser does not support these features
        }

        beanClass = RoomBean.class;
        TAG = "room";
        parser.addObjectCreate(TAG, beanClass);
        parser.addSetProperties(TAG); // fills all attributes

        beanClass = HeadBean.class;
        TAG = "room/heads/head";
        parser.addObjectCreate(TAG, beanClass);
        parser.addSetProperties(TAG); // fills all attributes
        // When the head element ends, addSetNext calls addHead on the object beneath it on the
        // stack, the RoomBean.
        parser.addSetNext(TAG, "addHead", beanClass.getName());

        beanClass = RealCoordinates.class;
        TAG = "room/heads/head/position";
        parser.addObjectCreate(TAG, beanClass);
        parser.addSetProperties(TAG); // fills all attributes
        // Position and dimension are both RealCoordinates and go to the enclosing HeadBean.
        parser.addSetNext(TAG, "setPosition", beanClass.getName());

        beanClass = RealCoordinates.class;
        TAG = "room/heads/head/dimension";
        parser.addObjectCreate(TAG, beanClass);
        parser.addSetProperties(TAG); // fills all attributes
        parser.addSetNext(TAG, "setDimension", beanClass.getName());

        
        //Add also the mapping for the room's RoomPreferences
        beanClass = RoomPreferences.class;
        TAG = "room/defaultRoomPreferences";
        parser.addObjectCreate(TAG, beanClass);
        parser.addSetProperties(TAG); // fills all attributes
        parser.addSetNext(TAG, "setDefaultRoomPreferences", beanClass.getName());

        beanClass = RoomPreference.class;
        TAG = "room/defaultRoomPreferences/preferences/preference";
        parser.addObjectCreate(TAG, beanClass);
        parser.addSetProperties(TAG); // fills all attributes
        // Each preference is added to the RoomPreferences created for defaultRoomPreferences;
        // preference elements on any other path match no rule.
        parser.addSetNext(TAG, "addPreference", beanClass.getName());
    }

    public RoomBean processConfiguration(String xml) throws XmlParserException {
        StringReader sreader = new StringReader(xml);
        RoomBean room;
        parser.clear();
        try {
            // Returns the root object created for the room element; a document that yields no root
            // object is reported as XmlParserException.
            room = (RoomBean) parser.parse(sreader);
            if (room == null) {
                throw new XmlParserException("parse - Cannot parse the String to a Bean.");
            }
        } catch (IOException ex) {
            throw new XmlParserException("parse - An i/o error occured while parsing the bean.", ex);
        } catch (SAXException ex) {
            throw new XmlParserException("parse - Cannot parse the bean.", ex);
        }
        return room;
    }
}
