/*
 * Writes one URITree.xml per card, listing every slot in the equipment's cluster that accepts that
 * card and nesting the card's entities, sub-entities and properties under each slot as item
 * elements. The constructor does all the work: it gathers the slots once, then for each card
 * filters them and writes the tree through genItem. genItem recurses over sub-entities and calls
 * genProps at each level. main parses an equipment model and runs the constructor only when
 * parsing gives a result.
 */
package com.briberia.monako.map.generator;

import com.briberia.monako.sam.Card;
import com.briberia.monako.sam.CardType;
import com.briberia.monako.sam.Entity;
import com.briberia.monako.sam.Equipment;
import com.briberia.monako.sam.Frame;
import com.briberia.monako.sam.Property;
import com.briberia.monako.sam.Slot;
import com.briberia.monako.sam.parser.EquipmentParser;
import com.briberia.monako.sam.parser.ParserException;
import com.briberia.monako.sam.spi.SystemAbstractModelManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class URIListGenerator extends BasicGenerator
{
  private static final Logger log = Logger.getLogger(URIListGenerator.class);
    
  // TAGS
  private final String STAG = "<item id=\"", MTAG = "\" type=\"", EOL = "\">", ETAG = "</item>";
  private final String IND = " ";
  private final String FNAME = "URITree.xml";

  public URIListGenerator(Equipment equip)
  {
    
    super(equip);
    
    List frames = equip.getCluster().getFrames();
    
    List allSlots = new ArrayList();
    // get all slots from all frames in cluster
    for(int i = 0; i < frames.size(); i++)
    {
      List frameSlots = ((Frame) frames.get(i)).getSlots();
      allSlots.addAll(frameSlots);
    }
    // Slots from all frames are flattened once, before the card loop, so every card is checked
    // against the same slot set.
    Slot[] slotArray = (Slot[]) allSlots.toArray(new Slot[allSlots.size()]);
      // walk through cards
      for(int k = 0; k < cardListSize; k++)
      {
        Card card = cardList.get(k);
        File file = null;
        try
        {
          // fullPaths[k] is used as the directory for card k's file.
          file = new File(fullPaths[k], FNAME);
          file.createNewFile();
        }
        catch (IOException ioe)
        {
          // A failure here is only logged. The stream is still opened below, and any error from
          // that lands in the second catch, so one bad card does not stop the remaining cards.
          log.error(ioe);
        }
        try
        {
          FileOutputStream fileOut = new FileOutputStream(file);           
          PrintStream printStream = new PrintStream(fileOut);
          
          printStream.println("<?xml version=\"1.0\"?>");
          printStream.println("<equipment id=\"" + equip.getId() + "\" name=\"" +
                     equip.getName() + "\">");
          List validSlots = new ArrayList();
          String cardId = card.getId();   
          // keep the slots that accept this card
          for(int i = 0;  i < slotArray.length; i++)
          {
            // A non-null card type means the slot accepts this card. A card accepted by no slot
            // still gets a file, holding only the equipment element.
            CardType model = slotArray[i].getCardType(cardId);
            if(model != null)
            {
              validSlots.add(slotArray[i].getId());
            }
          }
          String[] slots = (String[]) validSlots.toArray(new String[validSlots.size()]);
          // walk through valid slots
          for(int j = 0; j < slots.length; j++)
          {
            // Nesting adds one space per level: slot at one space, card at two, its top entities
            // at three, and each sub-entity one deeper.
            String indent = " ";
            printStream.println(indent+STAG+slots[j]+MTAG+"SlotData"+EOL);
            // write card description
            printStream.println(indent+IND+STAG+card.getId()+MTAG+card.getType()+EOL);
            Entity[] entities = card.getEntityArray();
                     
            for(int i = 0; i < entities.length; i++)
            {
              String ind = indent + IND + IND;
              Entity ent= entities[i];
              // recursively write out Entities Properties and Sub Entities
              genItem(ent, ind, printStream);
              // genItem leaves its item open, so the matching closing tag is written here at the
              // same indent.
              printStream.println(ind + ETAG);
            }
            printStream.println(indent+IND+ETAG); 
            printStream.println(indent+ETAG);
          }
          printStream.println("</equipment>");
          printStream.close();
        }
        catch(Exception e)
        {
          log.error("Error writing to file " +  fullPaths[k] + FNAME, e);
              
        }
       }     
  }
  
  private void genProps(List lprop, String indent, PrintStream printStream)
  {
    for(int i = 0; i < lprop.size(); i++)
    {
      Property prop = (Property)lprop.get(i) ;
      // Only the first matching kind is written, checked in the order status, measurement,
      // control, simple. A property that matches none produces no line.
      if(prop.isStatus()) 
      { 
        printStream.println(indent+IND+"<status id=\""+prop.getId()+"\" "+"max=\""+prop.getMax()+"\" "+"min="+"\""+prop.getMin()+"\" "+"states=\""+"????"+"\" />");
      }
      else if (prop.isMeasurement())
      {
        printStream.println(indent+IND+"<measurement id=\""+prop.getId()+"\" "+"max=\""+prop.getMax()+"\" "+"min="+"\""+prop.getMin()+"\" "+"/>");
      }
      else  if (prop.isControl())
      {
        printStream.println(indent+IND+"<control id=\""+prop.getId()+"\" "+"max=\""+prop.getMax()+"\" "+"min="+"\""+prop.getMin()+"\" "+"states=\""+"????"+"\" />");
      }
      else if (prop.isSimple())
      {
        printStream.println(indent+IND+"<property id=\""+prop.getId()+"\" "+"max=\""+prop.getMax()+"\" "+"min="+"\""+prop.getMin()+"\" "+"states=\""+"????"+"\" />");
      }
    }
  }
  
  /**
   * Writes the entity's opening item, its properties one space deeper, then each sub-entity
   * recursively one level deeper followed by its closing tag. The entity's own closing tag is left
   * to the caller.
   */
  private void genItem(Entity ent, String indent, PrintStream printStream)
  {
    // open the entity's item
    printStream.println(indent + STAG+ent.getId()+MTAG+ent.getType()+EOL);
    List props = ent.getEntityProperties();
    genProps(props, indent, printStream);
    List subs = ent.getSubEntities();
    
    String ind = indent + IND;
    // write out all Sub Entities
    for(int i = 0; i < subs.size(); i++)
    {
      Entity subent = (Entity)subs.get(i);
      genItem(subent, ind, printStream);
      printStream.println(ind + ETAG);       
    }
  }
    
  /**
   * @param args
   */
  public static void main (String[] args)
  {
    EquipmentParser parser = null;
    Equipment equip = null;
    if (args.length > 0) { 
      try 
      {  
        parser = SystemAbstractModelManager.getInstance().getEquipmentParser(args);
        equip = parser.parse();
      } 
      catch (ParserException ex) 
      {
        log.error (ex);        
      }      
    } else 
    {  // no equipment arguments - the parser must load a default machine.
      try 
      {
        parser = SystemAbstractModelManager.getInstance().getEquipmentParser();
        equip = parser.parse(); 
      } 
      catch (ParserException ex) 
      {
        
        log.error (ex);        
      }      
    }
    // A ParserException is only logged and leaves equip null, and then no files are written.
    if (equip != null) {
      new URIListGenerator(equip);
    }    
  }
  
}
