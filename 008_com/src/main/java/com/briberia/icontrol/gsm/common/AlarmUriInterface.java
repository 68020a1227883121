/*
 * Declares how router alarm URIs are built and read back: the getUri overloads compose a URI
 * string from a base URI, an origin, a destination and a level, plus a source, a type, or an alias
 * ID and a type. Pattern getters and Matcher-reading group getters cover the parsing side.
 */
package com.briberia.icontrol.gsm.common;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xmldb.api.modules.XMLResource;

/**
 * Builds and parses the alarm URIs of router crosspoints, labels and aliases.
 */
public interface AlarmUriInterface
{
  /**
   * Destination, source and level are all ints here, so passing them in the wrong order still
   * compiles.
   */
  String getUri(String baseURI, String origin, int dest, int src, int level);
  String getUri(String baseURI, String origin, int dest, int level, String type);
  String getUri(String baseURI, String origin, int dest, int aliasId , int level, String type);
  Pattern getDestinationPattern();
  Pattern getSourceAtDestinationPattern();
  Pattern getLevelPattern();
  Pattern getRouterNamePattern();
  Pattern getCrosspointStatusPattern();
  Pattern getStatusPattern();
  Pattern getDestPattern();
  Pattern getSourcePattern();
  String getInputGroup(Matcher matcher);
  String getLevelGroup(Matcher matcher);
  String getLongIdGroup(Matcher matcher);
  String getOuputGroup(Matcher matcher);
  String getScheme();
  /**
   * Takes the raw URI string, unlike the group getters, so it needs no prior match.
   */
  boolean isTextAlarm(String uriString);
  String getTextLevelGroup(Matcher matcher);
  byte getCriticalLevel();
  byte getNormalLevel();
  String getTextLabelOfSourceAtDestination();
  String getTextLabelOfCrosspointStatus();
  String getTextLabelOfDestination();
  String getTextLabelOfSource();
  void setPersistentData(Object plugin, XMLResource resource);
  String getAliasGroup(Matcher matcher);
  Pattern getDestAliasPattern();
  Pattern getSourceAliasPattern();
  Pattern getSrcPattern();
  String getTextLabelOfDestinationAlias();
  String getTextLabelOfSourceAlias();
  String getAliasLabelOfSourceConnectedToDest();
  Pattern getSourceDestAliasPattern();
}
