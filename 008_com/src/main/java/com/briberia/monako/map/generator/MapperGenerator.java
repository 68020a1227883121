/*
 * Generates Java source for mapper classes from a parsed equipment model, one file per class, all
 * during construction. For each card it writes threshold mappers, data-driven status mappers, and
 * one entity mapper per distinct entity type found on the card and its heads. genEntityMapper
 * reflects on the entity's data class to keep only probing properties that have a matching setter.
 * It then emits map, an optional mapFifo, reset and addEntityPropertyMapper bodies that read the
 * ByteBuffer with offsets, masks, shifts and optional rule expressions. It recurses into
 * sub-entities and finishes with the entity's threshold, status and option mappers, passing its
 * own class name as the parent name that later audio-specific branches test. main parses every
 * frame file and runs one generator per parsed equipment.
 */
package com.briberia.monako.map.generator;

import com.briberia.commons.lang.PrimitiveInfo;
import com.briberia.monako.data.Compare;
import com.briberia.monako.data.PrimitivePropertyType;
import com.briberia.monako.data.entity.ThresholdStatusData;
import com.briberia.monako.sam.AbstractProbingProperty;
import com.briberia.monako.sam.Calibration;
import com.briberia.monako.sam.Card;
import com.briberia.monako.sam.DTVCCStatusProperty;
import com.briberia.monako.sam.Entity;
import com.briberia.monako.sam.Equipment;
import com.briberia.monako.sam.Head;
import com.briberia.monako.sam.Mask;
import com.briberia.monako.sam.Option;
import com.briberia.monako.sam.ProbingProperty;
import com.briberia.monako.sam.Property;
import com.briberia.monako.sam.PropertyRuleCode;
import com.briberia.monako.sam.StatusProperty;
import com.briberia.monako.sam.ThresholdStatusProperty;
import com.briberia.monako.sam.Type;
import com.briberia.monako.sam.parser.EquipmentParser;
import com.briberia.monako.sam.parser.ParserException;
import com.briberia.monako.sam.spi.SystemAbstractModelManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.FileAppender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;

public final class MapperGenerator extends BasicGenerator {
   /**
    * Generation-time logger for warnings about invalid setters, rule usage and write errors. It is
    * separate from the static log field that each generated class declares for itself.
    */
   private static Log log = LogFactory.getLog(MapperGenerator.class);
      /**
       * Suffix appended to every generated class name to form its output file name, so class
       * CardDataMapper_x is written to CardDataMapper_x.java inside the given fullPath.
       */
      private final String EXTEN = ".java";

   /**
    * All generation runs here, so constructing the object is the whole job and the instance is not
    * used afterwards. The loop relies on cardList, cardListSize and the per-card fullPaths and
    * packages arrays from BasicGenerator, all indexed by the same cardIdx. Every mapper of a card
    * therefore lands in that card's folder and package.
    */
   public MapperGenerator(String srcPath, Equipment equip) {
      super(srcPath, equip);

      // Entity types already written for the current card. A type that appears in several entities
      // or heads gets only one mapper file. The list is cleared at the end of each card, so the
      // same type on another card is generated again into that card's own folder.
      ArrayList<String> done = new ArrayList<String>();

      for ( int cardIdx = 0; cardIdx < cardListSize; cardIdx++ ) {
         Card card = cardList.get(cardIdx);

         // A null list skips threshold generation for the card. Each element is cast to
         // ThresholdStatusProperty, so any other element type throws ClassCastException and stops
         // the run.
         List<?> thresholds = card.getThresholdStatuses();

         if (thresholds != null) {
            System.out.println("** Generating thresholds for card " + card.getName() + " **");
            for ( int i = 0; i < thresholds.size(); i++ ) {
               ThresholdStatusProperty tp = (ThresholdStatusProperty) thresholds.get(i);
               String mapperName = "CardDataMapper_" + tp.getId();
               // The input property has to be attached before genThresholdMapper runs, because
               // that method reads getInputProperty to choose the buffer getter, mask, shift and
               // clamp bounds. The id from getInput is resolved on the card, and the result is
               // cast to ProbingProperty.
               tp.setInputProperty((ProbingProperty) card.getProperty(tp.getInput()));

               // The parent name "CardData" matches none of the three audio mapper names tested
               // later, so card-level thresholds always get the plain import set and the plain
               // compare method.
               genThresholdMapper("CardData", mapperName, tp, fullPaths[cardIdx], packages[cardIdx]);
            }
         }

         List<?> dataDrivenStatuses = card.getStatusProperties();

         if (dataDrivenStatuses != null) {
            System.out.println("** Generating data driven statuses for card " + card.getName() + " **");
            for ( int i = 0; i < dataDrivenStatuses.size(); i++ ) {
               StatusProperty sp = (StatusProperty) dataDrivenStatuses.get(i);
               // Status properties that are not data driven get no mapper of their own here.
               if (sp.isDataDriven()) {
                  String mapperName = "CardDataMapper_" + sp.getId();

                  // Card-level status mappers are named CardDataMapper_ followed by the status id.
                  // For example, an id of fan gives CardDataMapper_fan.java.
                  genDataDrivenMapper("CardData", mapperName, sp, fullPaths[cardIdx], packages[cardIdx]);
               }
            }
         }

         Entity[] entities = card.getEntityArray();

         // Card-level entities produce a mapper named after the type plus "Mapper", for example
         // VideoData gives VideoDataMapper. Each call also recurses into that entity's
         // sub-entities and statuses.
         for ( Entity entity : entities ) {
            String type = entity.getType();

            if (!done.contains(type)) {
               done.add(type);
               genEntityMapper(type, type + "Mapper", entity, fullPaths[cardIdx], packages[cardIdx]);
            }
         } // for

         Head[] heads = card.getHeadArray();

         // Head entities share the done list with the card's own entities. A type already
         // generated at card level is not generated again under the HeadData-prefixed name, and a
         // head-only type gets the name HeadData plus type plus Mapper.
         for ( Head head : heads ) {
            entities = head.getEntityArray();

            for ( Entity entity : entities ) {
               String type = entity.getType();

               if (!done.contains(type)) {
                  done.add(type);
                  genEntityMapper(type, "HeadData"+type+"Mapper", entity, fullPaths[cardIdx], packages[cardIdx]);
               }
            } // for
         } // for

         // Resetting here scopes de-duplication to one card.
         done.clear();
      } // for
   }


   /**
    * Maps a property type literal to the ByteBuffer absolute getter name that is emitted into
    * generated code. byte gives get, short gives getShort and long gives getLong. Every other
    * string, "int" included, falls through to getInt, so an unexpected type name still produces a
    * 4-byte read rather than an error.
    */
   private String findGetter(String type) {
      if (type.compareTo("byte") == 0) {
         return "get";
      } else if (type.compareTo("short") == 0) {
         return "getShort";
      } else if (type.compareTo("long") == 0) {
         return "getLong";
      } else { // if type eq int
         return "getInt";
      }
   }


   /**
    * Builds a setter name by upper-casing the first character and prefixing "set". For example,
    * "level" becomes "setLevel". An empty name makes substring(0, 1) throw
    * StringIndexOutOfBoundsException. The same helper names both the reflected setter search and
    * the emitted setter calls, so the two always agree.
    */
   private String buildMethodName(String name) {
      StringBuffer buf = new StringBuffer("set" + name.substring(0, 1).toUpperCase());

      buf.append(name.substring(1));

      return buf.toString();
   } // buildMethodName

   /**
    * Returns the 'primitive' ByteBuffer getter call, at the given index,
    * for the specified type.
    */
   private String buildBufferGetter(Type theTypeToGet, String theIndex) {
      // Resolves the parsed type's literal to a PrimitivePropertyType and switches on its numeric
      // value. The case labels below therefore have to match the values that enum assigns to byte,
      // short, integer and long.
      PrimitivePropertyType type = PrimitivePropertyType.getEnum(theTypeToGet.getLiteral());
      int ordinal = type.getValue();
      String getter = null;

      switch ( ordinal ) {
         // Byte type
         case 10: {
            getter = "get";
         } break;

         // Short type
         case 20: {
            getter = "getShort";
         } break;

         // Integer type
         case 30: {
            getter = "getInt";
         } break;

         // Long type
         case 40: {
            getter = "getLong";
         } break;

         default: {
            // Any other primitive kind aborts generation of the current threshold mapper with
            // IllegalArgumentException, before any body text for map is written.
            throw new IllegalArgumentException("Unsupported primitive getter for primitive type " + theTypeToGet.getLiteral());
         }
      } // switch

      // Example: an integer input with index "this.inputIndex" returns "getInt(this.inputIndex)".
      // The generated map method prefixes it with "aReadBuffer.".
      return getter + "(" + theIndex + ")";
   } // buildBufferGetter


   /**
    * Writes a ThresholdStatusMapper subclass. Its constructor passes every argument straight to
    * super, its map method derives maskedValue from the buffer, debounces it and updates the
    * status state, and a compare method tests a value against the threshold. The threshold's input
    * property must already be set, because it is dereferenced without a null check.
    */
   private final void genThresholdMapper(String parentClassName, String className, ThresholdStatusProperty thresholdProperty, String fullPath, String pack) {

      File file = null;
      String dataClassName = ThresholdStatusData.class.getName();

      // create new java file
      try {
         // createNewFile returns false when the file already exists, and the FileOutputStream
         // opened below then truncates it, so rerunning the generator overwrites earlier output.
         file = new File(fullPath, className + EXTEN);
         file.createNewFile();
      } catch (IOException ioe) {
         log.error(ioe);
      }


      try {
         FileOutputStream out = new FileOutputStream(file);
         PrintStream p = new PrintStream(out);

         p.println("package " + pack + ";\n");

         p.println("import com.briberia.commons.util.URINode;");
         p.println("import java.nio.ByteBuffer;");
         p.println("import com.briberia.monako.data.StatusState; ");
         p.println("import com.briberia.monako.map.basic.ThresholdStatusMapper; ");
         p.println("import com.briberia.monako.data.exception.DataException; ");
         p.println("import com.briberia.monako.data.spi.StatusRegistry;  ");
         p.println("import com.briberia.monako.sam.ThresholdStatusProperty;  ");
         p.println("import com.briberia.commons.filters.TimeBasedDebouncer;");

         ProbingProperty inputProp = thresholdProperty.getInputProperty();

         // AudioData and ThresholdStatus are imported only under the same condition that makes
         // addThresholdCompareMethod emit its audio branch, which refers to both types. The
         // condition is one of the three audio parent names and an input other than "phase".
         if ((parentClassName.equals("AudioDataMapper") || parentClassName.equals("VideoDataAudioDataMapper")
                  || parentClassName.equals("AudioDataAudioDataMapper")) && (inputProp.getId().equals("phase") == false)) {
            p.println("import com.briberia.monako.data.entity.AudioData;");
            p.println("import com.briberia.monako.data.ThresholdStatus;");
         }

         p.println("import " + dataClassName + ";\n");

         // Each threshold mapper class is final and has one constructor with a fixed
         // seven-argument signature that forwards everything to ThresholdStatusMapper.
         p.println("public final class " + className + " extends ThresholdStatusMapper {");

         p.println("   public " + className
                  + "(String theOID, ThresholdStatusProperty theThresholdStatus, int index, URINode theURI, ThresholdStatusData theStatus, StatusRegistry theStatusRegistry, TimeBasedDebouncer debouncer) "
                  + "throws DataException {");
         p.println("      super(theOID, theThresholdStatus, index, theURI, theStatus, theStatusRegistry, debouncer);");
         p.println("   }");
         p.println();

         p.println("   @Override");
         p.println("   public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {");

         // test here what type of input is associated with this Threshold status

         Type inputType = inputProp.getParsedType();
         // This getter text is used only in the no-rule branch. The rule branch below builds its
         // own read with findGetter on the input's type name instead of the parsed type.
         String getter = buildBufferGetter(inputType, "this.inputIndex");
         ProbingProperty prop = inputProp; // select probing property.

         // post-processing rule
         if (thresholdProperty.hasRule()) {
            // Rules apply only to scalar inputs. For an array input that has a rule, no
            // maskedValue assignment is emitted at all, and map goes straight to debouncing.
            if (prop.getParsedType().isArray() == false) {
               String rawValue = null;

               // byte and short reads are cast to int so the masked expression has int type. Long
               // and int reads keep their own type.
               String typeCast = "(int) ";

               if (prop.getPrimitiveType().equals(PrimitivePropertyType.LONG)
                        || prop.getPrimitiveType().equals(PrimitivePropertyType.INTEGER))
                  typeCast = "";

               // With a mask narrower than the maximum, the read is shifted right by the mask's
               // first bit index and then ANDed with the hex form of the shifted mask.
               // Long.toHexString gives lowercase digits, which are upper-cased, so a shifted mask
               // of 240 becomes 0xF0.
               if (prop.getMask().equalsIgnoreCase(Mask.MAX_HEX_MASK) == false) {
                  long shiftedMask = prop.getMaskObject().getShiftedMask();
                  String mask = "0x" + Long.toHexString(shiftedMask).toUpperCase();

                  // The L suffix makes the mask a long literal for long-typed properties, so masks
                  // wider than 32 bits still compile.
                  if (prop.getType().equals("long"))
                     mask += "L";

                  // shift the mask if needed to the right
                  Mask objectMask = prop.getMaskObject();
                  int firstBit = objectMask.getFirstBitIndex();

                  // apply the shift if any before the mask.

                  String shift = "";

                  // A first bit index of zero emits no shift, which avoids a redundant ">>> 0" in
                  // the output.
                  if (firstBit > 0)
                     shift = " >>> " + firstBit;

                  // Example: a short input with first bit 4 and shifted mask 0xF0 gives " (( (int)
                  // aReadBuffer.getShort(this.inputIndex)  >>> 4) & 0xF0)".
                  rawValue = " (( " + typeCast + " aReadBuffer." + findGetter(prop.getType()) + "(this.inputIndex) " + shift + ") & " + mask + ")";
               } else {
                  // A full mask needs neither shift nor AND, so the raw read is only cast.
                  rawValue = " ( " + typeCast + " aReadBuffer." + findGetter(prop.getType()) + "(this.inputIndex)) ";
               }

               String inline = null;

               if (log.isInfoEnabled()) {
                  log.info("Using a post processing rule code: " + thresholdProperty.getRule());
               }

               PropertyRuleCode rule = thresholdProperty.getRuleCode();
               String rightSide = rule.getRightSide().trim();
               // The trimmed right side must contain the literal text "(value)", parentheses
               // included. Without it the generator logs a warning and throws
               // IllegalStateException, which stops the whole run.
               int valueIndex = rightSide.indexOf("(value)");

               if (valueIndex < 0) {
                  String msg = "genClass - The '" + thresholdProperty.getName() + "' property post-processing rule is missing the mandatory '{0}' value entry";
                  
                  log.warn(msg);
                  throw new IllegalStateException(msg);
              }

               String line = rightSide;
               // The right side is known to contain "(value)", so it is at least seven characters
               // long and charAt(lastIndex) is always in range. Math.max only guards the index
               // arithmetic.
               int lastIndex = Math.max(rightSide.length() - 1, 0);
               char last = rightSide.charAt(lastIndex);

               // A single trailing semicolon is dropped because the emitted assignment appends its
               // own semicolon. Without this, the output would end in ";;".
               if (last == ';') line = rightSide.substring(0, lastIndex); // ah well, just in case it is the case...

               // replace the value entry with the unmasked value (ah well, excepted it was already...)

               inline = line.replaceAll("\\bvalue\\b", rawValue);

               // Every whole word value in the rule is replaced, so the parentheses stay in the
               // output. For example, "(value) / 2" becomes "( <raw read expression> ) / 2".
               p.println("      this.maskedValue = " + inline + ";");
               p.println();
            }

         } else {

            // no rule is applied on this property

            // apply the mask

            p.println("      int raw = (((int) aReadBuffer." + getter + " >>> firstBitIndex) & (int) shiftedMask);");
            p.println();

            // The preceding emitted line reads raw using firstBitIndex and shiftedMask, which the
            // generated class does not declare, so they must be supplied by ThresholdStatusMapper.
            // The min and max are baked in as literals at generation time. For example, with min 0
            // and max 100, a raw value of 130 is clamped to 100.
            p.println("      this.maskedValue = Math.max(" + inputProp.getMin() + ", Math.min(" + inputProp.getMax() + ", raw));");
            p.println();

            // If audio, apply negative sign to level

            if (((parentClassName.equals("AudioDataMapper")) || (parentClassName.equals("AudioDataAudioDataMapper")))
                     && (inputProp.getId().equals("phase") == false)) {
               // For the two audio parent names, the level is halved and negated with integer
               // division, so 41 becomes -20. The video-embedded audio parent only negates, so 41
               // becomes -41. A "phase" input is left unchanged in both cases.
               p.println("      this.maskedValue = -(this.maskedValue/2);");
            } else if (parentClassName.equals("VideoDataAudioDataMapper") && (inputProp.getId().equals("phase") == false)) {
               p.println("      this.maskedValue = -(this.maskedValue);");
            }
         }

         // The debounced key decides the update. The error value sets LEVEL_ERROR and the normal
         // value sets LEVEL_NORMAL, each with the same timestamp. Any other key throws
         // IllegalStateException at run time in the generated mapper.
         p.println("      int key = this.debounce(this.maskedValue, timestamp);");
         p.println("      switch (key) {");
         p.println("         case StatusState.LEVEL_ERROR_VALUE:");
         p.println("            this.statusData.updateState(StatusState.LEVEL_ERROR, timestamp);");
         p.println("            break;");
         p.println("         case StatusState.LEVEL_NORMAL_VALUE:");
         p.println("            this.statusData.updateState(StatusState.LEVEL_NORMAL, timestamp);");
         p.println("            break;");
         p.println("         default:");
         p.println("            throw new IllegalStateException(\"Programming error: Unknown state key value: \" + key);");
         p.println("      }"); // switch(key)
         p.println("   } // map(ByteBuffer,long)");
         p.println();

         // compare is written after map and before the closing brace, so it becomes a member of
         // the same generated class.
         addThresholdCompareMethod(p, parentClassName, thresholdProperty);

         p.println("} // end of class");
         p.close();
      } catch (IOException e) {
         log.error("Error writing to file " + className, e);
         // The IOException is rethrown as IllegalStateException carrying only its message, which
         // ends generation of every remaining mapper.
         throw new IllegalStateException(e.getMessage());
      } // try - catch
   } // method genThresholdMapper


   /**
    * Emits compare(int value) using the comparator's tag verbatim as a Java operator. For example,
    * a tag of ">=" on a non-audio parent gives "return (value >=
    * this.thresholdStatus.getThreshold());". The tag must therefore be a valid binary operator, or
    * the generated file will not compile. Both threshold and data-driven threshold mappers share
    * this method.
    */
   private void addThresholdCompareMethod(PrintStream p, String parentClassName, ThresholdStatusProperty thresholdProperty) {
      ProbingProperty inputProp = thresholdProperty.getInputProperty();
      Compare compare = thresholdProperty.getComparatorObject();
      String compareOperator = compare.getTag();

      p.println("   protected boolean compare(int value) {");

      // A null input property also takes the audio branch here, unlike the import check in
      // genThresholdMapper, which dereferences the input. The audio branch casts parentData to
      // AudioData in the generated code.
      if ((parentClassName.equals("AudioDataMapper") || parentClassName.equals("VideoDataAudioDataMapper")
               || parentClassName.equals("AudioDataAudioDataMapper"))
               && (inputProp == null || inputProp.getId().equals("phase") == false)) {
         p.println("      AudioData audioData = (AudioData)this.parentData;");
         p.println("      int threshold = this.thresholdStatus.getThreshold();");
         p.println("      String unit = this.thresholdStatus.getUnit();");
         p.println();

         // The emitted logic adjusts a local copy of the threshold by unit. A null unit or DBFS
         // leaves it unchanged. On digital audio, DB adds getZeroVuDBFS and DBU leaves it
         // unchanged. On analog audio, DB subtracts the channel's zero reference and adds
         // getZeroVuDBU, and DBU only subtracts the zero reference.
         p.println("         // Do nothing if unit is null or equal to ThresholdStatus.DBFS");
         p.println("         if(unit != null && !(unit.equals(ThresholdStatus.DBFS))) {");
         p.println("            if(audioData.isDigital()) {");
         p.println("               if(unit.equals(ThresholdStatus.DB)) {");
         p.println("                  threshold = threshold + audioData.getZeroVuDBFS();");
         p.println("               }");
         p.println("            } else {");
         p.println("               if(unit.equals(ThresholdStatus.DB)) {");
         p.print("                  threshold = threshold");
         // The side is fixed at generation time from the threshold id. An id holding "Left"
         // (overloadLeft, silenceLeftS) uses the left channel reference, any other the right one.
         if (thresholdProperty.getId().contains("Left")) {
            p.print(" - audioData.getZeroRefLeft()");
         } else { // "Right" must follow
            p.print(" - audioData.getZeroRefRight()");
         }
         p.println(" + audioData.getZeroVuDBU();");
         p.println("               } else if(unit.equals(ThresholdStatus.DBU)) {");
         p.print("                  threshold = threshold");
         // The same Left test as above picks the channel reference for the DBU case, so both
         // analog cases always use the same side.
         if (thresholdProperty.getId().contains("Left")) {
            p.println(" - audioData.getZeroRefLeft();");
         } else { // "Right" must follow
            p.println(" - audioData.getZeroRefRight();");
         }
         p.println("               }");
         p.println("            }");
         p.println("         }");
         p.println();

         // The audio branch compares against the adjusted local threshold, not the raw configured
         // value.
         p.println("      return (value " + compareOperator + " threshold);");
         p.println("   } // compare(int)");
      } else {
         p.println("      return (value " + compareOperator + " this.thresholdStatus.getThreshold());");
         p.println("   } // compare(int)");
      }

      p.println();
   } // addThresholdCompareMethod


   /**
    * Writes one entity mapper class, then recursively writes mappers for sub-entities and for the
    * entity's thresholds, data-driven statuses and data-driven options. All files go to the same
    * fullPath and package. className is reused as the parent name for every nested threshold and
    * status mapper, which drives their audio-specific branches.
    */
   private final void genEntityMapper(String type, String className, Entity entity, String fullPath, String pack) {
      File file = null;
      // The data class name is built directly from the type rather than through getFullClassName,
      // so any type works if its class is on the generator's classpath. If it is missing, the
      // stack trace is printed and the method returns before writing anything, skipping
      // sub-entities and statuses too.
      String dataClassName = new String("com.briberia.monako.data.entity." + type);
      Method[] mets = null;
      // Holds, in emission order, the probing properties that have a matching setter together with
      // that setter's parameter type name. The same list drives the reads in map and mapFifo and
      // the initial values in reset, so all three stay aligned.
      ArrayList<ValidMethod> savedProperties = new ArrayList<ValidMethod>();
      // True for four cases: AudioData when the class name contains "Video", VideoFormatData when
      // fullPath contains the literal tested here, any CardDiscoveryData, and any
      // LoudnessMeasurementData. When true, measurement offsets, and some masks and shifts, become
      // per-instance final fields read from the runtime entity instead of literals fixed at
      // generation.
      boolean needVariables = (entity.getType().equals("AudioData") && className.contains("Video"))
            || (entity.getType().equals("VideoFormatData") && fullPath.contains("KXIP"))
            || (entity.getType().equals("CardDiscoveryData"))
            || ( entity.getType().equals("LoudnessMeasurementData"));
      
      System.out.println("---- Generating mapper for entity " + className + " -----");

      // get all methods from the data filed entity
      try {
         Class<?> clazz = Class.forName(dataClassName);

         // getDeclaredMethods returns only methods declared on this class itself. A setter that
         // exists only in a superclass is not found, so that property is reported as invalid and
         // skipped.
         mets = clazz.getDeclaredMethods();
      } catch (ClassNotFoundException ex) {
         ex.printStackTrace();
         return;
      }

      // create new java file
      try {
         file = new File(fullPath, className + EXTEN);
         file.createNewFile();
      } catch (IOException ioe) {
         log.error(ioe);
      }

      try {
         FileOutputStream out = new FileOutputStream(file);
         PrintStream p = new PrintStream(out);

         List<Property> properties = entity.getEntityProperties();

         List<Property> orderedProperties = new ArrayList<Property>();
         List<Property> variableOffsetProperties = new ArrayList<Property>();
         // Reorders the properties so fixed-offset probing properties and status properties keep
         // their relative order and variable-offset probing properties move to the end. For
         // example, [a(var), b, c(var), d] becomes [b, d, a, c]. This order decides the field
         // declarations and the order of setter calls in map and reset.
         for ( Property property : properties ) {
            if (property.isProbingProperty()) {
               ProbingProperty probingProperty = (ProbingProperty) property;
               if (probingProperty.hasVariableOffset()) {
                  variableOffsetProperties.add(property);
               } else {
                  orderedProperties.add(property);
               }
            } else { // status property
               orderedProperties.add(property);
            }
         }
         orderedProperties.addAll(variableOffsetProperties);
         properties = orderedProperties;

         p.println("package " + pack + ";\n");
         p.println("import java.nio.ByteBuffer;");
         p.println("import java.nio.ByteOrder;");
         p.println("import com.briberia.monako.map.EntityPropertyMapper;");

         // Each branch imports the superclass that the class header below extends, so the two
         // chains must be kept in step. TimecodeData's superclass is written fully qualified in
         // its header.
         if (entity.getType().equals("AudioData")) {
            p.println("import com.briberia.monako.map.spi.MapperHelperTables;");
            p.println("import com.briberia.monako.map.basic.AudioMapper;");
            // The ignore-detected-status flag picks ParentDetectionFreeMapper instead of
            // AbstractEntityMapper as the audio mapper's base. Either way the class also
            // implements AudioMapper.
            if (entity.isAudioEntityIgnoreDetectedStatus())
               p.println("import com.briberia.monako.map.basic.ParentDetectionFreeMapper;");
            else p.println("import com.briberia.monako.map.AbstractEntityMapper;");
         } else if (entity.getType().equals("XPointData")) {
            p.println("import com.briberia.monako.map.basic.AbstractXPointMapper;");
         } else if (entity.getType().equals("CCWSTPageData")) {
            // Fifo-based entities extend a fifo variant of their base mapper and receive a mapFifo
            // method further down.
            if (entity.isFifoBasedMapper())
               p.println("import com.briberia.monako.map.basic.AbstractCCFifoMapper;");
            else p.println("import com.briberia.monako.map.basic.AbstractCCWSTPageMapper;");
         } else if (entity.getType().equals("WSTData")) {
            if (entity.isFifoBasedMapper())
               p.println("import com.briberia.monako.map.basic.AbstractWSTFifoMapper;");
            else p.println("import com.briberia.monako.map.basic.AbstractWSTMapper;");
         } else if (entity.getType().equals("DTVCCData")) {
            if (entity.isFifoBasedMapper())
               p.println("import com.briberia.monako.map.basic.AbstractDTVCCFifoMapper;");
            else p.println("import com.briberia.monako.map.basic.AbstractDTVCCMapper;");
         } else if (entity.getType().equals("ContentAdvisoryDescriptorData")) {
            p.println("import com.briberia.monako.map.basic.AbstractContentAdvisoryDescriptorMapper;");
         } else if (entity.getType().equals("VideoAspectRatioData")) {
            p.println("import com.briberia.monako.map.basic.AbstractVideoAspectRatioMapper;");
         } else if (entity.getType().equals("DolbyVancData")) {
            p.println("import com.briberia.monako.map.basic.AbstractDolbyVancMapper;");
         } else if (entity.getType().equals("DiscoveryData")) {
            p.println("import com.briberia.monako.map.basic.AbstractDiscoveryMapper;");
         } else if (entity.getType().equals("LoudnessMeasurementData")) {
            p.println("import com.briberia.monako.map.basic.ParentDetectionFreeMapper;");
         } else if (entity.getType().equals("Scte35Data")) {
            if (entity.isFifoBasedMapper()) {
               p.println("import com.briberia.monako.map.basic.AbstractScte35FifoMapper;");
            } else {
               p.println("import com.briberia.monako.map.AbstractEntityMapper;");
            }
         } else if (entity.getType().equals("Scte104Data")) {
            if (entity.isFifoBasedMapper()) {
               p.println("import com.briberia.monako.map.basic.AbstractScte104FifoMapper;");
            } else {
               p.println("import com.briberia.monako.map.AbstractEntityMapper;");
            }
         } else if (entity.getType().equals("TR101290Data")) {
            if (entity.isFifoBasedMapper()) {
               p.println("import com.briberia.monako.map.basic.AbstractTR101290FifoMapper;");
            } else {
               p.println("import com.briberia.monako.map.AbstractEntityMapper;");
            }
         } else p.println("import com.briberia.monako.map.AbstractEntityMapper;");

         p.println("import com.briberia.monako.data.exception.DataException;");
         p.println("import com.briberia.monako.data.entity.EntityData;");
         p.println("import com.briberia.monako.sam.Entity;");
         p.println("import com.briberia.monako.sam.ProbingProperty;");
         p.println("import com.briberia.monako.data.entity.PrimitiveCalibration;");
         p.println("import " + dataClassName + ";\n");

         // Audio Data entity has different generation for the header
         if (entity.getType().equals("AudioData")) {
            if (entity.isAudioEntityIgnoreDetectedStatus())
               p.println("public final class " + className + " extends ParentDetectionFreeMapper implements AudioMapper {");
            else p.println("public final class " + className + " extends AbstractEntityMapper implements AudioMapper {");
         } else if (entity.getType().equals("XPointData")) {
            p.println("public final class " + className + " extends AbstractXPointMapper {");
         } else if (entity.getType().equals("TimecodeData")) {
            p.println("public final class " + className + " extends com.briberia.monako.map.basic.TimecodeDataMapper {");
         } else if (entity.getType().equals("CCWSTPageData")) {
            if (entity.isFifoBasedMapper())
               p.println("public final class " + className + " extends AbstractCCFifoMapper {");
            else p.println("public final class " + className + " extends AbstractCCWSTPageMapper {");
         } else if (entity.getType().equals("WSTData")) {
            if (entity.isFifoBasedMapper())
               p.println("public final class " + className + " extends AbstractWSTFifoMapper {");
            else p.println("public final class " + className + " extends AbstractWSTMapper {");
         } else if (entity.getType().equals("DTVCCData")) {
            if (entity.isFifoBasedMapper())
               p.println("public final class " + className + " extends AbstractDTVCCFifoMapper {");
            else p.println("public final class " + className + " extends AbstractDTVCCMapper {");
         } else if (entity.getType().equals("ContentAdvisoryDescriptorData")) {
            p.println("public final class " + className + " extends AbstractContentAdvisoryDescriptorMapper {");
         } else if (entity.getType().equals("VideoAspectRatioData")) {
            p.println("public final class " + className + " extends AbstractVideoAspectRatioMapper {");
         } else if (entity.getType().equals("DolbyVancData")) {
            p.println("public final class " + className + " extends AbstractDolbyVancMapper {");
         } else if (entity.getType().equals("DiscoveryData")) {
            p.println("public final class " + className + " extends AbstractDiscoveryMapper {");
         } else if (entity.getType().equals("LoudnessMeasurementData")) {
            p.println("public final class " + className + " extends ParentDetectionFreeMapper {");
         } else if (entity.getType().equals("Scte35Data")) {
            if (entity.isFifoBasedMapper())
               p.println("public final class " + className + " extends AbstractScte35FifoMapper {");
            else p.println("public final class " + className + " extends AbstractEntityMapper {");
         } else if (entity.getType().equals("Scte104Data")) {
            if (entity.isFifoBasedMapper())
               p.println("public final class " + className + " extends AbstractScte104FifoMapper {");
            else p.println("public final class " + className + " extends AbstractEntityMapper {");
         } else if (entity.getType().equals("TR101290Data")) {
            if (entity.isFifoBasedMapper())
               p.println("public final class " + className + " extends AbstractTR101290FifoMapper {");
            else p.println("public final class " + className + " extends AbstractEntityMapper {");
         } else {
            p.println("public final class " + className + " extends AbstractEntityMapper {");
         }
         p.println();

         // The generated class gets its own static logger, which its constructor uses for a debug
         // line and for errors about missing measurement properties.
         p.println("   private static org.apache.commons.logging.Log log = org.apache.commons.logging.LogFactory.getLog(" + className
                  + ".class);");
         p.println();

         // generate fields for optimisation reason

         List<ProbingProperty> probingProperties = new ArrayList<ProbingProperty>();
         List<ProbingProperty> audioMeasurements = new ArrayList<ProbingProperty>();
         Map<String, Boolean> precompiledMask = new HashMap<String, Boolean>();

         // First pass over the reordered properties. It declares fields so generated code can
         // avoid looking properties up by id on every read, and it records which measurements need
         // per-instance offset, mask and shift fields.
         for ( int i = 0; i < properties.size(); i++ ) {
            boolean valid = false;
            Property item = properties.get(i);
            // take only probing properties
            if (item.isProbingProperty()) {
               ProbingProperty probingProperty = (ProbingProperty) item;
               probingProperties.add(probingProperty);

               // optimisation on every probing property in order not to use the getProperty method from entity.
               if (probingProperty.hasVariableOffset()) {
                  // A variable offset needs the ProbingProperty at run time. A signal-multiplier
                  // offset needs it too, plus an int offset field. The nested hasVariableOffset
                  // check keeps the ProbingProperty field from being declared twice when both
                  // hold.
                  p.println("   private final ProbingProperty " + probingProperty.getId() + "ProbingProperty;");
               }
               if (probingProperty.hasSignalMultiplierOffset()) {
                  if (!probingProperty.hasVariableOffset())
                     p.println("   private final ProbingProperty " + probingProperty.getId() + "ProbingProperty;");
                  p.println("   private final int " + probingProperty.getId() + "Offset;");
               }
               if (probingProperty.getParsedType().isArray()) {
                  // Array properties get a reusable buffer field. The emitted initializer is "new
                  // " plus getType(), so for the line to compile getType must read like a sized
                  // array, for example byte[16] giving "= new byte[16];".
                  p.println("   private " + probingProperty.getPrimitiveType() + "[] " + probingProperty.getId() + " = new "
                           + probingProperty.getType() + ";");
               }
               // Each measurement gets a final int field named by its id, which holds its offset.
               // Ids ending in "Format", and the id loudnessProbeValid, also get Mask and Shift
               // fields. precompiledMask remembers which ids have them, for the constructor and
               // the map body.
               if (needVariables && probingProperty.isMeasurement()) {
                  p.println("   private final int " + probingProperty.getId() + ";");
                  boolean mask = false;
                  if (probingProperty.getId().endsWith("Format") || probingProperty.getId().equals("loudnessProbeValid")) {
                     p.println("   private final long " + probingProperty.getId() + "Mask;");
                     p.println("   private final int " + probingProperty.getId() + "Shift;");
                     mask = true;
                  }
                  audioMeasurements.add(probingProperty);
                  precompiledMask.put(probingProperty.getId(), mask);
               }
            }
         }

         p.println();
         // The constructor signature is the same for every entity mapper and forwards all four
         // arguments to the chosen base class.
         p.println("   public " + className + "(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {");
         p.println("      super(theOID, aEntity, aIndex, aValue);");
         p.println();

         p.println("      if (log.isDebugEnabled()) {");
         p.println("         log.debug(\"At index \" + aIndex + \"; created mapper \"");
         p.println("           + " + className + ".class.getName() + \" with OID=\"");
         p.println("           + theOID);");
         p.println("      }");
         p.println();

         // The constructor looks up each variable- or signal-offset property by id on the runtime
         // entity and stores it. It then computes the signal offset as multiplier times (signal -
         // 1) plus the base offset. For example, a multiplier of 8, signal 3 and offset 4 give
         // 8*2+4 = 20.
         for ( ProbingProperty probingProperty : probingProperties ) {
            String name = probingProperty.getId();
            String propertyVariableName = name + "ProbingProperty";
            if (probingProperty.hasVariableOffset()
                  || probingProperty.hasSignalMultiplierOffset()) {
               p.println("      "+propertyVariableName+" = this.getEntity().getProbingProperty(\"" + name + "\");");
            }
            if (probingProperty.hasSignalMultiplierOffset()) {
               p.println("      "+name+"Offset = "+propertyVariableName+".getSignalMultiplierOffset() * (aEntity.getSignal()-1) + "+propertyVariableName+".getOffset();");
            }
         }

         p.println();
         // The local prop is declared once, even when there are no measurements, so every
         // measurement block below can reuse it.
         p.println("      ProbingProperty prop;");
         // For each measurement, the generated constructor reads the offset, and where recorded
         // the mask and shift, from the runtime entity's property. If that property is null, it
         // falls back to the values known at generation time and logs an error. Both branches
         // assign every final field exactly once, as Java requires.
         for ( ProbingProperty prop : audioMeasurements ) {
            // audioMeasurements is only filled when needVariables is true, so this test always
            // passes.
            if (needVariables) {
               String name = prop.getId();
               p.println("      prop = this.getEntity().getProbingProperty(\"" + name + "\");");
               p.println("      if(prop!=null){");
               p.println("         "+name+" = prop.getOffset();");
               if (precompiledMask.get(prop.getId())) {
                  p.println("         "+name+"Mask = prop.getMaskObject().getShiftedMask();");
                  p.println("         "+name+"Shift = prop.getMaskObject().getFirstBitIndex();");
               }
               p.println("      }else{");
               p.println("         "+name+" = "+prop.getOffset()+";");
               if (precompiledMask.get(prop.getId())) {
                  p.println("         "+name+"Mask = "+prop.getMaskObject().getShiftedMask()+";");
                  p.println("         "+name+"Shift = "+prop.getMaskObject().getFirstBitIndex()+";");
               }
               p.println("         log.error(\"Property for " + name + " is null for mapper \" + this.getURI());");
               p.println("      }");
               p.println();
            }
         }

         // Second pass. For every non-status probing property it searches the data class's
         // declared methods for the setter named by buildMethodName. The first method with that
         // name wins, and since reflection gives no defined order, overloaded setters may match
         // either overload. A match registers the property as optimized and saves the type of the
         // setter's first parameter.
         for ( int i = 0; i < properties.size(); i++ ) {
            boolean valid = false;
            Property property = properties.get(i);
            
             if (property.isProbingProperty()) {
               ProbingProperty probingProperty = (ProbingProperty) property;
               String name = buildMethodName(probingProperty.getId());

               // status are not taken into account

               if (probingProperty.isStatus() == false) {
                  for ( Method element : mets ) {  // verify if property is also valid method
                     // from reflection
                     if (name.compareTo(element.getName()) == 0) {
                        p.println("      this.addOptimizedProperty(aEntity.getProperty(\"" + probingProperty.getId() + "\"));");
                        Class<?>[] paramTypes = element.getParameterTypes();
                        // The matched method's first parameter type names the cast used later. A
                        // same-named method with no parameters would throw here, and the catch
                        // below turns that into an IllegalStateException.
                        savedProperties.add(new ValidMethod(probingProperty, paramTypes[0].getName()));
                        valid = true;
                        break;
                     }
                  } // for

                  // A property without a setter is only logged. No read is emitted for it in map,
                  // mapFifo or reset.
                  if (valid == false) {
                     log.warn("According to reflection of class " + dataClassName + ": method " + name + " is INVALID!");
                  }
               } // if
            } // if
         } // for

         p.println("   }\n");

         p.println("   @Override");
         p.println("   protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {");
         // map casts the shared data object to the concrete entity type once and stamps it with
         // the read timestamp before any setter runs.
         p.println("      " + type + " newdata = (" + type + ") this.data;");
         p.println("      newdata.setTimestamp(timestamp);");

         // Fifo-based entities do not read properties in map. Their reads are emitted in mapFifo
         // with absolute offsets instead.
         if (!entity.isFifoBasedMapper())
            genMapMethodContent(p, savedProperties, precompiledMask, needVariables, true);

         // Calibration setters are emitted only when the entity has calibrations and does not use
         // a calibration profile. The generated guard runs them once per data object, because
         // setRecalibrated(true) is called before the setters.
         Calibration[] calibrations = entity.getCalibrationArray();
         if (calibrations.length > 0 && !entity.isUsingCalibrationProfile()) {
            // getFullClassName returns null for unlisted types, and a lookup failure only logs. In
            // both cases dataClass stays null and every calibration uses the single-argument
            // setter.
            String dataFullClassName = getFullClassName(type);
            Class<?> dataClass = null;
            if (dataFullClassName != null) {
               try {
                  dataClass = Class.forName(dataFullClassName);
               } catch (ClassNotFoundException e) {
                  log.warn("Class " + dataFullClassName + " not found");
               }
            } else {
               log.warn("Could not obtain full class name for type: "+type);
            }

            p.println();
            p.println("      if (!newdata.isRecalibrated()) {");
            p.println("         newdata.setRecalibrated(true);");
            p.println("         PrimitiveCalibration calibration;");
            for ( Calibration calibration : calibrations ) {
               String id = calibration.getId();
               p.println("         calibration = getCalibration(\""+id+"\");");
               boolean setUnits = false;
               if (dataClass != null) {
                  try {
                     // getMethod finds public methods, inherited ones included, that take (int,
                     // String). If such a setter exists, the generated call passes both the value
                     // and the unit. StringUtils.capitalize only upper-cases the first character,
                     // so id gain gives setGain.
                     dataClass.getMethod("set"+StringUtils.capitalize(id), int.class, String.class);
                     setUnits = true;
                  } catch (SecurityException e) {
                  } catch (NoSuchMethodException e) {
                  }
               }
               if (setUnits)
                  p.println("         newdata.set"+StringUtils.capitalize(id)+"(calibration.getValue().intValue(), calibration.getUnit());");
               else p.println("         newdata.set"+StringUtils.capitalize(id)+"(calibration.getValue().intValue());");
            }
            p.println("      }");
         }
        
         // Post-read processing depends on the entity type. Fifo-based caption-style entities only
         // clear stale data in map because parsing happens in mapFifo. Non-fifo ones parse right
         // after the property reads.
         if (entity.getType().equals("CCWSTPageData")
               || entity.getType().equals("WSTData") || entity.getType().equals("DTVCCData")
               || entity.getType().equals("DolbyVancData")
         ) {
            p.println();
            
            if (entity.isFifoBasedMapper()) {
               p.println("      //Check for data timeout");
               p.println("      this.clearOldData(newdata);");
            } else {
               p.println("      //Now parse the obtained data");
               p.println("      this.parse(newdata);");
            }
         } else if (entity.getType().equals("ContentAdvisoryDescriptorData")) {
            if (!entity.isFifoBasedMapper()) {
               p.println("      //Now parse the obtained data");
               p.println("      this.parse(newdata);");
            }
         } else if (entity.getType().equals("VideoAspectRatioData")) {
            p.println();
            p.println("      // Debounce the AFD and WSS values.");
            p.println("      this.debounce();");
         } else if (entity.getType().equals("TimecodeData")) {
            p.println();
            p.println("      // Now that LTC value are filled, parse the date an timezone.");
            p.println("      this.parseDateAndTimecode();");
         } else if (entity.getType().equals("Scte35Data") || entity.getType().equals("Scte104Data")) {
            if (entity.isFifoBasedMapper()) {
               p.println("      //Check for data timeout");
               p.println("      this.clearOldData(aReadBuffer);");
            } else {
               p.println("      //Now parse the obtained data");
               p.println("      this.parse(newdata);");
            }
         }
         p.println("   }"); // method map
         p.println();

         // mapFifo reads with addIndexToOffset false, so offsets are absolute. A little-endian
         // fifo switches the buffer's order before the reads. ByteBuffer.order changes the buffer
         // itself, so the new order persists after the call returns.
         if (entity.isFifoBasedMapper()) {
            p.println("   @Override");
            p.println("   protected void mapFifo(ByteBuffer aReadBuffer, long timestamp) throws DataException {");
            p.println("      " + type + " newdata = (" + type + ") this.data;");
            ByteOrder fifoEndianness = entity.getFifoEndianness();
            if (fifoEndianness == ByteOrder.LITTLE_ENDIAN) {
               p.println("      aReadBuffer.order(ByteOrder.LITTLE_ENDIAN);");
            }
            genMapMethodContent(p, savedProperties, precompiledMask, needVariables, false);
            // ContentAdvisoryDescriptorData parses here, though its map body does nothing for the
            // fifo case. BitrateData recomputes its bit rate, the two SCTE types parse the raw
            // buffer, and TR101290Data processes it.
            if (entity.getType().equals("CCWSTPageData")
                  || entity.getType().equals("WSTData") || entity.getType().equals("DTVCCData")
                  || entity.getType().equals("ContentAdvisoryDescriptorData")
                  || entity.getType().equals("DolbyVancData")
            ) {
               p.println();
               p.println("      // Now parse the obtained data");
               p.println("      this.parse(newdata);");
            } else if (entity.getType().equals("BitrateData")) {
               p.println("      // Calculate the bit rate");
               p.println("      newdata.adjustBitrate();");
            } else if (entity.getType().equals("Scte35Data") || entity.getType().equals("Scte104Data")) {
               p.println();
               p.println("      //Now parse the obtained data");
               p.println("      this.parse(aReadBuffer);");
            } else if (entity.getType().equals("TR101290Data")) {
               p.println();
               p.println("      // Now parse the obtained data");
               p.println("      this.process(aReadBuffer);");
            }
            p.println("   }"); // method mapFifo
            p.println();
         }

         p.println("   @Override");
         // The generated reset calls super first, then restores each saved property to its initial
         // value from the runtime entity, applying the property's rule when it has one. Array
         // properties are reset to empty arrays.
         p.println("   public void reset(long timestamp) throws DataException {");
         p.println("      super.reset(timestamp);");

         p.println("      " + type + " newdata = (" + type + ") this.data;");

         // add all saved properties in the same order as it was in the sam.
         for ( int i = 0; i < savedProperties.size(); i++ ) {
            ValidMethod validMethod = savedProperties.get(i);
            ProbingProperty probingProperty = validMethod.prop;
            
            String setterName = buildMethodName(probingProperty.getId());
            String propertyName = probingProperty.getId() + "Property";
            
            if (probingProperty.getParsedType().isArray() == false) {
               // The property is looked up by id at run time. If the lookup returns null, the
               // generated code skips the setter and the data keeps its current value.
               p.println(""
                        + "      ProbingProperty " + propertyName + " = (ProbingProperty) this.getEntity().getProperty(\"" + probingProperty.getId()
                        + "\");" + "");

               p.println("      if (" + propertyName + " != null) {");

               String rawValue = propertyName + ".getInitial()";
               String inline = null;

               if (probingProperty.hasRule()) {
                  if (log.isInfoEnabled()) {
                     log.info("Using a post processing rule code: " + probingProperty.getRule());
                  }

                  PropertyRuleCode rule = probingProperty.getRuleCode();
                  String rightSide = rule.getRightSide().trim();
                  // The rule check and semicolon stripping match those in map, but here the rule
                  // is applied to getInitial() instead of a buffer read.
                  int valueIndex = rightSide.indexOf("(value)");

                  if (valueIndex < 0) {
                     String msg = "genClass - The '" + probingProperty.getName() + "' property post-processing rule is missing the mandatory '{0}' value entry";
                     log.warn(msg);
                     throw new IllegalStateException(msg);
                  }

                  String line = rightSide;
                  int lastIndex = Math.max(rightSide.length() - 1, 0);
                  char last = rightSide.charAt(lastIndex);

                  if (last == ';') {
                     line = rightSide.substring(0, lastIndex); // ah well, just in case it is the case...
                 }

                  // replace the value entry with the unmasked value (ah well, except it was already...)

                  inline = line.replaceAll("\\bvalue\\b", rawValue);
               } else {
                  // Without a rule, the initial value is cast to the setter's parameter type name.
                  // Class.getName gives "int" for a primitive, so the cast reads "(int)", and a
                  // reference type gets its fully qualified name.
                  inline = "(" + validMethod.type + ") " + rawValue;
               }

               // Every whole word value in the rule was replaced. For example, "(value) * 10"
               // becomes "( dbProperty.getInitial() ) * 10" for an id of db. Without a rule, the
               // initial value is cast to the setter's parameter type.
               p.println("         newdata." + setterName + "(" + inline + ");");
               p.println("      } // if");
            } else { // array
               // The array's element type name comes from the parsed type, so a byte array
               // property emits a setter call with a new zero-length array of that element type.
               p.println("      newdata." + setterName + "(new " + probingProperty.getParsedType().getPrimitiveType().getName() + "[0]);");
            }
         } // for

         p.println("   }"); // method reset
         p.println();
         
         p.println("   @Override");
         // Properties registered through addOptimizedProperty in the constructor are already
         // written by map itself. Their separate property mappers are dropped here to avoid a
         // second update, and every other mapper goes to the base class.
         p.println("   public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws com.briberia.monako.map.DataMapperException {");
         p.println("      if (this.isOptimizedProperty(aPropertyMapper.getModelProperty().getId()) == false) {");
         p.println("         super.addEntityPropertyMapper(aPropertyMapper);");
         p.println("      } ");
         p.println("   }");
         p.println();
          
         p.println("}"); // end of class

         p.close();

         savedProperties.clear();
      } catch (Exception e) {
         // Any failure writing this mapper aborts the whole generation run through the
         // IllegalStateException below. The threshold and data-driven generators abort likewise.
         log.error("Error writing to file " + className, e);
         e.printStackTrace();
         throw new IllegalStateException(e.getMessage());
      } // try - catch

      // generate subentities mapper

      ArrayList<String> done = new ArrayList<String>();
      // Each distinct sub-entity type is generated once per call, named parent type plus sub type
      // plus Mapper. For example, AudioData under VideoData gives VideoDataAudioDataMapper, one of
      // the parent names the audio branches test. This de-duplication list is separate from the
      // constructor's per-card list.
      List<?> subs = entity.getSubEntities();

      for ( int i = 0; i < subs.size(); i++ ) {
         Entity subent = (Entity) subs.get(i);
         String subcat = subent.getType();

         if (!done.contains(subcat)) {
            done.add(subcat);
            genEntityMapper(subcat, type + subcat + "Mapper", subent, fullPath, pack);
         }
      }

      done.clear();

      // create threshold status

      List<?> thresholds = entity.getThresholdStatuses();

      // Each threshold gets its input property attached first. Data-driven thresholds go to
      // genDataDrivenMapper and the rest to genThresholdMapper, both named className plus "_" plus
      // the threshold id.
      if (thresholds != null) {
         System.out.println("** Generating thresholds for " + className + "**");
         for ( Object name : thresholds ) {
            ThresholdStatusProperty prop = (ThresholdStatusProperty) name;

            prop.setInputProperty((ProbingProperty) entity.getProperty(prop.getInput()));
            if (prop.isDataDriven())
               genDataDrivenMapper(className, className + "_" + prop.getId(), prop, fullPath, pack);
            else genThresholdMapper(className, className + "_" + prop.getId(), prop, fullPath, pack);
         }
      }

      List<?> dataDrivenStatuses = entity.getStatusProperties();

      if (dataDrivenStatuses != null) {
         System.out.println("** Generating data driven statuses for " + className + " **");

         for ( int i = 0; i < dataDrivenStatuses.size(); i++ ) {
            StatusProperty sp = (StatusProperty) dataDrivenStatuses.get(i);

            // DTVCCStatusProperty instances are excluded even when data driven, so they never get
            // a generated status mapper here.
            if (sp.isDataDriven() && sp instanceof DTVCCStatusProperty == false) {
               genDataDrivenMapper(className, className + "_" + sp.getId(), sp, fullPath, pack);
            }
         }
      }

      // Only data-driven options get a mapper. Their class names follow the same className plus
      // "_" plus id pattern.
      Option[] options = entity.getOptionsArray();

      for ( Option option : options ) {
         if (option.isDataDriven())
            genDataDrivenMapper(className, className + "_" + option.getId(), option, fullPath, pack);
      }
   }

   /**
    * Emits one setter call per saved property, in savedProperties order. With addIndexToOffset
    * true, as in map, reads are relative to the generated index, for example "(index+12)". With
    * false, as in mapFifo, they are absolute, for example "(12)".
    */
   private void genMapMethodContent(PrintStream p, ArrayList<ValidMethod> savedProperties, Map<String, Boolean> precompiledMask, boolean needVariables, boolean addIndexToOffset) {
      String offsetPrefix;
      
      if (addIndexToOffset)
         offsetPrefix = " (index+";
      else offsetPrefix = " (";

      // call method from data filled entity

      for ( int i = 0; i < savedProperties.size(); i++ ) {
         ValidMethod validMethod = savedProperties.get(i);
         ProbingProperty probingProperty = validMethod.prop;
         String name = buildMethodName(probingProperty.getId());

         // test whether property is an array or not.

         if (probingProperty.getParsedType().isArray() == false) {
            String rawValue = null;

            // turn off the type cast for long and int property types.

            String typeCast = "(int) ";

            if (probingProperty.getPrimitiveType().equals(PrimitivePropertyType.LONG)
                     || probingProperty.getPrimitiveType().equals(PrimitivePropertyType.INTEGER))
               typeCast = "";

            // Offset precedence: the static offset is the default, a needVariables measurement
            // uses its field, and a variable offset overrides both. For example, for id level with
            // variable and signal offsets it becomes
            // "levelProbingProperty.getOffset(<selection>)+levelOffset". A signal-only offset uses
            // levelOffset.
            String offset = String.valueOf(probingProperty.getOffset());

            // With needVariables, a measurement's offset is the per-instance field named by its id
            // (only measurements get that field). A variable or signal-multiplier offset below
            // overrides this.
            if (needVariables && probingProperty.isMeasurement())
               offset = probingProperty.getId();

            if (probingProperty.hasVariableOffset()) {
               offset = probingProperty.getId()+"ProbingProperty.getOffset("+probingProperty.getOffsetIndexSelectionCode()+")";
               if (probingProperty.hasSignalMultiplierOffset()) {
                  String signalOffset = probingProperty.getId()+"Offset";
                  offset += "+" + signalOffset;
               }
            } else if (probingProperty.hasSignalMultiplierOffset()) {
               offset = probingProperty.getId()+"Offset";
            }

            if (probingProperty.getMask().equalsIgnoreCase(Mask.MAX_HEX_MASK) == false) {
               long shiftedMask = probingProperty.getMaskObject().getShiftedMask();
               String mask = "0x" + Long.toHexString(shiftedMask).toUpperCase();

               if (probingProperty.getType().equals("long")) {
                  mask += "L";
               }

               Mask objectMask = probingProperty.getMaskObject();
               int firstBit = objectMask.getFirstBitIndex();

               // apply the shift if any before the mask.

               String shift = "";

               if (firstBit > 0) {
                  shift = " >>> " + firstBit;
               }

               // Measurements with precompiled masks read the per-instance Shift and Mask fields
               // instead of literals. Their shift is emitted even when it is zero, because the
               // value is only known at run time.
               if (needVariables
                     && probingProperty.isMeasurement()
                     && precompiledMask.get(probingProperty.getId())) {
                  rawValue = " (( " + typeCast + " aReadBuffer." + findGetter(probingProperty.getType()) + offsetPrefix + offset + ") >>> "+
                           probingProperty.getId()+"Shift ) & "+
                           probingProperty.getId()+"Mask )";
               } else { // non optimized version
                  // Example: a short property at offset 12 in map, first bit 4, shifted mask 0xF
                  // gives " (( (int)  aReadBuffer.getShort (index+12)  >>> 4) & 0xF)". In mapFifo
                  // the same property reads "(12)".
                  rawValue = " (( " + typeCast + " aReadBuffer." + findGetter(probingProperty.getType()) + offsetPrefix + offset + ") " + shift + ") & "
                           + mask + ")";
               }
            } else { // full mask
               // A full mask with no positive static offset and no runtime offset reads directly at index.
               if (probingProperty.getOffset() <= 0 && addIndexToOffset
                     && offset.equals(String.valueOf(probingProperty.getOffset()))) { // no use to add the index + offset
                  // This shortcut is used only in map. In mapFifo a zero offset still emits "(0)",
                  // because there is no index to drop.
                  rawValue = " ( " + typeCast + " aReadBuffer." + findGetter(probingProperty.getType()) + "(index)) ";
               } else {
                  rawValue = " ( " + typeCast + " aReadBuffer." + findGetter(probingProperty.getType()) + offsetPrefix + offset + ")) ";
               }
            }

            String inline = null;

            // Rule handling matches the threshold generator. The whole-word value is replaced by
            // the raw read expression built above, which already carries the cast, mask and shift.
            if (probingProperty.hasRule()) {
               if (log.isInfoEnabled()) {
                  log.info("Using a post processing rule code: " + probingProperty.getRule());
               }

               PropertyRuleCode rule = probingProperty.getRuleCode();
               String rightSide = rule.getRightSide().trim();
               int valueIndex = rightSide.indexOf("(value)");

               if (valueIndex < 0) {
                  String msg = "genClass - The '" + probingProperty.getName() + "' property post-processing rule is missing the mandatory '{0}' value entry";
                  log.warn(msg);
                  throw new IllegalStateException(msg);
              }

               String line = rightSide;
               int lastIndex = Math.max(rightSide.length() - 1, 0);
               char last = rightSide.charAt(lastIndex);

               if (last == ';') line = rightSide.substring(0, lastIndex); // ah well, just in case it is the case...

               // replace the value entry with the unmasked value (ah well, except it was already...)

               inline = line.replaceAll("\\bvalue\\b", rawValue);
            } else inline = "(" + validMethod.type + ") " + rawValue;

            // The emitted statement has the form newdata.setGain(<expr>). Without a rule, <expr>
            // is the raw read cast to the setter's parameter type, for example "(short) (( (int)
            // aReadBuffer.get (index+12) >>> 4) & 0xF)". With a rule, every whole word value in the
            // rule is replaced by the raw read.
            p.println("      newdata." + name + "(" + inline + ");");
         } else if (probingProperty.getPrimitiveType() == PrimitivePropertyType.BYTE) {
            if (!addIndexToOffset)
               p.println("      aReadBuffer.position(" + probingProperty.getOffset() + ");");
            else if (probingProperty.getOffset() == 0)
               p.println("      aReadBuffer.position(index);");
            else p.println("      aReadBuffer.position(index+" + probingProperty.getOffset() + ");");
            
            if (probingProperty.getReadLengthGetter() == null) {
               p.println("      aReadBuffer.get(" + probingProperty.getId() + ");");
            } else {
               p.println("      aReadBuffer.get(" + probingProperty.getId() + ", 0, newdata." + probingProperty.getReadLengthGetter() + ");");
            }
            p.println("      aReadBuffer.position(0);");
            p.println("      newdata." + name + "(" + probingProperty.getId() + ");");
         }
      } // for
   }

   /**
    * Writes a mapper whose value comes from calling the property's getter expression on the parent
    * data object, not from reading the buffer. The base class is chosen by kind: textual,
    * threshold, option, or status by default. Imports, constructor signature and key field are
    * chosen by the same tests, so the four branch chains must stay aligned.
    */
   private final void genDataDrivenMapper(String parentClassName, String className, AbstractProbingProperty property, String fullPath, String pack) {
      File file = null;

      // create new java file

      try {
         file = new File(fullPath, className + EXTEN);
         file.createNewFile();
      } catch (IOException ioe) {
         log.error(ioe);
      }

      try {
         FileOutputStream out = new FileOutputStream(file);
         PrintStream p = new PrintStream(out);

         p.println("package " + pack + ";\n");

         p.println("import java.nio.ByteBuffer;");
         p.println("import com.briberia.commons.util.URINode;");
         p.println("import com.briberia.monako.data.Registry;");
         p.println("import com.briberia.monako.data.exception.DataException;");

         if (property.isTextual()) {
            p.println("import com.briberia.monako.data.TextStatusData;");
            p.println("import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;");
            p.println("import com.briberia.monako.sam.TextStatusProperty;");

            // XDS types are imported only for the caption page parent, for textual and plain
            // status kinds alike, so getter expressions written for that parent can name them.
            if (parentClassName.equals("VideoDataCCWSTPageDataMapper")) {
               p.println("import com.briberia.monako.data.types.XDSDataModel.XDSDataTypes;");
               p.println("import com.briberia.monako.data.types.XDSDataModel.XDSDataClass;");
             }
         } else if (property.isThreshold()) {
            p.println("import com.briberia.monako.data.spi.StatusRegistry;");
            p.println("import com.briberia.monako.data.entity.ThresholdStatusData;");
            p.println("import com.briberia.commons.filters.TimeBasedDebouncer;");
            p.println("import com.briberia.monako.map.basic.DataDrivenThresholdStatusPropertyMapper;");
            p.println("import com.briberia.monako.sam.ThresholdStatusProperty;");
         } else if (property.isOption()) {
            p.println("import com.briberia.monako.data.entity.EntityPropertyData;");
            p.println("import com.briberia.monako.map.basic.DataDriveEntityPropertyMapper;");
            p.println("import com.briberia.monako.sam.ProbingProperty;");
         } else {
            p.println("import com.briberia.monako.data.entity.StatusData;");
            p.println("import com.briberia.commons.filters.TimeBasedDebouncer;");
            p.println("import com.briberia.monako.map.basic.DataDrivenStatusPropertyMapper;");
            p.println("import com.briberia.monako.sam.StatusProperty;");

            if (parentClassName.equals("VideoDataCCWSTPageDataMapper")) {
               p.println("import com.briberia.monako.data.types.XDSDataModel.XDSDataTypes;");
               p.println("import com.briberia.monako.data.types.XDSDataModel.XDSDataClass;");
            }
         }

         // Parent-specific imports let verbatim getter expressions, and the audio compare branch,
         // refer to these entity types.
         if (parentClassName.equals("DiscoveryDataMapper")) {
            p.println("import com.briberia.monako.data.entity.DiscoveryData;");
            p.println("import com.briberia.monako.data.entity.CardDiscoveryData;");
         } else if (parentClassName.equals("AudioDataMapper") || parentClassName.equals("VideoDataAudioDataMapper")
                  || parentClassName.equals("AudioDataAudioDataMapper")) {
            p.println("import com.briberia.monako.data.entity.AudioData;");
            p.println("import com.briberia.monako.data.ThresholdStatus;");
            p.println("import com.briberia.monako.data.types.dolby.AudioChannelSpaceLocation;");
         } else if (parentClassName.equals("SystemReferenceDataMapper")) {
            p.println("import com.briberia.monako.data.entity.SystemReferenceData;");
         } else if (parentClassName.equals("CardDiscoveryDataMapper")) {
            p.println("import com.briberia.monako.data.entity.CardDiscoveryData;");
         }

         String parentFullClassName = null;
         // A parent type not listed in getFullClassName yields null. Then no parent import or
         // reflection happens, and the key type falls back to int or byte.
         parentFullClassName = getFullClassName(property.getParentType());

         boolean returnString = false;
         PrimitiveInfo primitiveReturnType = null;

         if (parentFullClassName != null) {
            p.println("import " + parentFullClassName + ";");

            try {
               Class<?> parentClass = Class.forName(parentFullClassName);
               String getterString = property.getGetter();
               // Splits the getter text into name and arguments. For example, "getLevel(0,
               // f(a,b))" gives name getLevel and arguments "0" and " f(a,b)". The look-ahead
               // skips commas followed by a closing parenthesis with no opening one between, which
               // is a comma nested inside parentheses.
               String getterName = getterString.substring(0, getterString.indexOf('('));
               String getterArg = getterString.substring(getterString.indexOf('(')+ 1, getterString.lastIndexOf(')'));
               String[] getterSplitArg = getterArg.split(",(?![^(]*\\))"); // Use negative look-ahead to ignore comma within parentheses
               // split of empty String ("") returns [""], it is better to return an empty array
               if (getterSplitArg.length == 1 && getterSplitArg[0].trim().length() == 0) {
                  getterSplitArg = new String[0];
               }
               Method[] allMethod = parentClass.getMethods();
               
               // The first public method with the getter's name and the same number of parameters
               // decides the mode. A return type assignable from String, which includes Object and
               // CharSequence, selects text mode. Any other return type is resolved through
               // PrimitiveInfo by its class name, for example "int".
               for ( Method classMethod : allMethod ) {
                  if (classMethod.getName().equals(getterName) == true) {
                     java.lang.reflect.Type[] paramType = classMethod.getGenericParameterTypes();
                     if (getterSplitArg.length == paramType.length) {
                        Class<?> getterReturnType = classMethod.getReturnType();

                        if (getterReturnType.isAssignableFrom(String.class)) {
                           p.println("import com.briberia.monako.data.entity.impl.TextStatusPrimitiveImpl;");
                           returnString = true;
                        } else {
                           primitiveReturnType = PrimitiveInfo.getEnum(getterReturnType.getName());
                        }

                        break;
                     }
                  }
               }
            } catch (ClassNotFoundException e) {
               log.warn("Class " + parentFullClassName + " not found");
            } catch (SecurityException e) {
               log.warn("Could not found method " + property.getGetter() + " for " + parentFullClassName, e);
            }
         }

         p.println();

         // The data-driven status base is the default for any property that is neither textual,
         // threshold nor option.
         String superClass = "DataDrivenStatusPropertyMapper"; // "status" is default data-driven mapper

         if (property.isTextual()) {
            superClass = "DataDrivenTextStatusMapper";
         } else if (property.isThreshold()) {
            superClass = "DataDrivenThresholdStatusPropertyMapper";
         } else if (property.isOption()) {
            superClass = "DataDriveEntityPropertyMapper";
         }

         p.println("public final class " + className + " extends " + superClass + "{");

         if (property.isTextual()) {
            p.println("   public " + className
                     + "(String theOID, TextStatusProperty aModelProperty, int index, TextStatusData aDataProperty) throws DataException {");
            p.println("      super(theOID, aModelProperty, index, aDataProperty);");
            p.println("   }");
         } else if (property.isThreshold()) {
            p.println("   public " + className
                     + "(String theOID, ThresholdStatusProperty theStatusProperty, int index, URINode theURI, ThresholdStatusData theStatus, StatusRegistry theStatusRegistry, TimeBasedDebouncer debouncer) "
                     + "throws DataException {");
            p.println("      super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);");
            p.println("   }");
         } else if (property.isOption()) {
            p.println("   public " + className
                     + "(String theOID, ProbingProperty aModelProperty, int index, EntityPropertyData aDataProperty) throws DataException {");
            p.println("      super(theOID, aModelProperty, index, aDataProperty);");
            p.println("   }");
         } else {
            p.println("   public " + className
                     + "(String theOID, StatusProperty theStatusProperty, int index, URINode theURI, StatusData theStatus, Registry theStatusRegistry, TimeBasedDebouncer debouncer) "
                     + "throws DataException {");
            p.println("      super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);");
            p.println("   }");
         }

         p.println();

         // Text mode declares no key. Otherwise the key takes the reflected primitive type, or int
         // for textual and threshold properties, or byte for everything else. The emitted getter
         // result is assigned to this key, so the type has to accept it.
         if (!returnString) {
            if (primitiveReturnType != null) {
               p.println("   private " + primitiveReturnType.getName() + " key;");
            } else if (property.isTextual()) {
               p.println("   private int key;");
            } else if (property.isThreshold()) {
               p.println("   private int key;");
            } else {
               p.println("   private byte key;");
            }
         }

         p.println();

         // In text mode the generated mapper reports itself readable on every call, since its
         // value comes from the parent object rather than the buffer.
         if (returnString) {
            p.println("   @Override");
            p.println("   public boolean isReadable(ByteBuffer aBuffer, long timestamp) throws DataException {");
            p.println("      return true;");
            p.println("   } //end isReadable");
            p.println();
         }

         p.println("   @Override");
         p.println("   public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {");

         // The getter text is pasted verbatim after a cast to the parent type. For example, parent
         // AudioData with getter getName() gives "((AudioData)data.getParent()).getName(),
         // timestamp" as the setText arguments.
         if (returnString) {
            p.println("      ((TextStatusPrimitiveImpl)this.data).setText(((" + property.getParentType() + ")data.getParent())."
                     + property.getGetter() + ", timestamp);");
         } else {
            p.println("      key = ((" + property.getParentType() + ")data.getParent())." + property.getGetter() + ";");

            // When invalid values are supported, a key equal to this.invalidValue resets the
            // mapper with the same timestamp instead of calling setData.
            if (property.isInvalidValueSupported()) {
               p.println("      if (key != this.invalidValue) {");
            }

            // The rule rewrites key in place with the whole-word value replaced by "key". For
            // example, "(value) * 2" emits "this.key = (key) * 2;". This happens only for scalar
            // threshold properties.
            if (property.isThreshold() && property.hasRule() && property.getParsedType().isArray() == false) {
               String rawValue = "key";
               String inline = null;

               if (log.isInfoEnabled()) {
                  log.info("Using a post processing rule code: " + property.getRule());
               }

               PropertyRuleCode rule = property.getRuleCode();
               String rightSide = rule.getRightSide().trim();
               int valueIndex = rightSide.indexOf("(value)");

               if (valueIndex < 0) {
                  String msg = "genClass - The '" + property.getName() + "' property post-processing rule is missing the mandatory '{0}' value entry";
                  log.warn(msg);
                  throw new IllegalStateException(msg);
              }

               String line = rightSide;
               int lastIndex = Math.max(rightSide.length() - 1, 0);
               char last = rightSide.charAt(lastIndex);

               if (last == ';') {
                  line = rightSide.substring(0, lastIndex); // ah well, just in case it is the case...
              }

               // replace the value entry with the unmasked value (ah well, except it was already...)

               inline = line.replaceAll("\\bvalue\\b", rawValue);

               // key replaces every whole word value in the rule, as above. So
               // "(value) - 3" emits "this.key = (key) - 3;". Rules are applied here only to
               // non-array threshold properties.
               p.println("      this.key = " + inline + ";");
               p.println();
            }

            p.println("      this.setData(key, timestamp);");

            if (property.isInvalidValueSupported()) {
               p.println("      } else {");
               p.println("         this.reset(timestamp);");
               p.println("      }");
            }
         }

         p.println("   }" + "// end of map()");

         p.println();

         // Data-driven thresholds get the same compare method as plain threshold mappers,
         // including the audio unit adjustments decided by parentClassName.
         if (property.isThreshold()) {
            addThresholdCompareMethod(p, parentClassName, (ThresholdStatusProperty) property);
         }

         p.println("} // end of class");
         p.close();
      } catch (IOException e) {
         log.error("Error writing to file " + className, e);
         throw new IllegalStateException(e.getMessage());
      }
   } // method genDataDrivenMapper


   /**
    * A fixed list mapping entity type names to data classes, used only where reflection is
    * optional: calibration setters and the data-driven getter return type. Any type not listed
    * returns null, and callers then fall back to defaults instead of failing.
    */
   private String getFullClassName(String type) {
      String result = null;

      if (type.equals("AudioData")) {
         result = "com.briberia.monako.data.entity.AudioData";
      } else if (type.equals("XPointData")) {
         result = "com.briberia.monako.data.entity.XPointData";
      } else if (type.equals("CCWSTPageData")) {
         result = "com.briberia.monako.data.entity.CCWSTPageData";
      } else if (type.equals("WSTData")) {
         result = "com.briberia.monako.data.entity.WSTData";
      } else if (type.equals("BitrateData")) {
         result = "com.briberia.monako.data.entity.BitrateData";
      } else if (type.equals("DTVCCData")) {
         result = "com.briberia.monako.data.entity.DTVCCData";
      } else if (type.equals("ContentAdvisoryDescriptorData")) {
         result = "com.briberia.monako.data.entity.ContentAdvisoryDescriptorData";
      } else if (type.equals("VideoAspectRatioData")) {
         result = "com.briberia.monako.data.entity.VideoAspectRatioData";
      } else if (type.equals("DolbyVancData")) {
         result = "com.briberia.monako.data.entity.DolbyVancData";
      } else if (type.equals("LoudnessMeasurementData")) {
         result = "com.briberia.monako.data.entity.LoudnessMeasurementData";
      } else if (type.equals("PsuDiagData")) {
         result = "com.briberia.monako.data.entity.PsuDiagData";
      } else if (type.equals("SwVersionData")) {
         result = "com.briberia.monako.data.entity.SwVersionData";
      } else if (type.equals("SysInfoData")) {
         result = "com.briberia.monako.data.entity.SysInfoData";
      } else if (type.equals("NetworkUsageData")) {
         result = "com.briberia.monako.data.entity.NetworkUsageData";
      } else if (type.equals("CodecData")) {
         result = "com.briberia.monako.data.entity.CodecData";
      } else if (type.equals("CodecInfoData")) {
         result = "com.briberia.monako.data.entity.CodecInfoData";
      } else if (type.equals("VideoFormatData")) {
         result = "com.briberia.monako.data.entity.VideoFormatData";
      } else if (type.equals("EncodedVideoFormatData")) {
         result = "com.briberia.monako.data.entity.EncodedVideoFormatData";
      } else if (type.equals("DiscoveryData")) {
         result = "com.briberia.monako.data.entity.DiscoveryData";
      } else if (type.equals("SwOptionData")) {
         result = "com.briberia.monako.data.entity.SwOptionData";
      } else if (type.equals("DVBData")) {
         result = "com.briberia.monako.data.entity.DVBData";
      } else if (type.equals("SystemReferenceData")) {
         result = "com.briberia.monako.data.entity.SystemReferenceData";
      } else if (type.equals("TimecodeData")) {
         result = "com.briberia.monako.data.entity.TimecodeData";
      } else if (type.equals("PsuStatusData")) {
         result = "com.briberia.monako.data.entity.PsuStatusData";
      } else if (type.equals("TeletextData")) {
         result = "com.briberia.monako.data.entity.TeletextData";
      } else if (type.equals("Scte35Data")) {
         result = "com.briberia.monako.data.entity.Scte35Data";
      } else if (type.equals("Scte35ESData")) {
         result = "com.briberia.monako.data.entity.Scte35ESData";
      } else if (type.equals("TransportStreamData")) {
         result = "com.briberia.monako.data.entity.TransportStreamData";
      } else if (type.equals("TR101290Data")) {
         result = "com.briberia.monako.data.entity.TR101290Data";
      } else if (type.equals("Scte104Data")) {
         result = "com.briberia.monako.data.entity.Scte104Data";
      } else if (type.equals("CardRearData")) {
         result = "com.briberia.monako.data.entity.CardRearData";
      }

      return result;
   }

   /**
    * Pairs a probing property with the type name of its setter's first parameter. The type name
    * supplies the cast in the map and reset setter calls, for example "(short)".
    */
   private class ValidMethod {
      public ProbingProperty prop;
      public String type;

      public ValidMethod(ProbingProperty _prop, String paramType) {
         prop = _prop;
         type = paramType;
      }
   }

   /**
    * The first argument is the output root folder. With no arguments nothing is generated.
    * Otherwise every frame file known to the model manager is parsed on its own, and each
    * equipment found is generated into that same root.
    */
   public static void main(String[] args) { // first parameter - target folder

      // configure log
      try {
         // log4j output goes to a file in the working directory. If the file appender cannot be
         // created, console logging is configured instead so generation can still run.
         BasicConfigurator.configure(new FileAppender(new SimpleLayout(), "bundle-generator.log"));
      } catch (IOException e) {
         e.printStackTrace();

         BasicConfigurator.configure();
      }

      // Library logging under org.apache is limited to warnings, while the application's own
      // package logs at INFO so rule usage and invalid-setter messages appear.
      Logger apacheLogger = Logger.getLogger("org.apache");
      apacheLogger.setLevel(Level.WARN);

      Logger mirandLogger = Logger.getLogger("com.briberia");
      mirandLogger.setLevel(Level.INFO);

   
      
      EquipmentParser parser = null;
      Equipment equip = null;
      
      if (args.length > 0) {

         try {
         
            String[] frameFileNames = SystemAbstractModelManager.getInstance().getFrameFileNames();
            for ( String element : frameFileNames) {
               // Each frame file gets its own parser built from a one-element array, so one
               // frame's equipment is generated before the next frame is parsed.
               parser = SystemAbstractModelManager.getInstance().getEquipmentParser(new String[] { element });
               equip = parser.parse();

               if (equip != null) {
                  System.out.println("############# Generating mapper with path: " + args[0]);
                  // The generator does all its work in its constructor, so the new instance is
                  // discarded right away.
                  new MapperGenerator(args[0], equip);
               } else {
                  // A frame that yields no equipment is reported and skipped, and the loop
                  // continues with the next frame file.
                  System.err.println("############# Missing equipments from catalog");
               }
            }
         } catch (ParserException ex) {
            log.error(ex);
            String msg = "Unable to parse equipment model: " + ex.getMessage();
            
            System.err.println(msg);
            // A parse failure in any frame stops the remaining frames and ends main with
            // IllegalStateException after logging and printing the message.
            throw new IllegalStateException(msg);
        }
         
      } 
   } // method main
}
