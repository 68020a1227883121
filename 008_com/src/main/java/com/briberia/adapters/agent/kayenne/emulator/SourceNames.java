/*
 * Keeps 147 source-name records as one flat int array, each record 21 ints long. A record holds
 * 0xFC, 0xF1, the source number, then up to 18 name characters as char codes, padded with zeros.
 * The constructor gives every name "SRC" plus its number, and setSourceNameAtIndex rebuilds the
 * whole array the same way with one name replaced. Readers take the whole array, one record, or
 * one name decoded back to a String.
 */
package com.briberia.adapters.agent.kayenne.emulator;

import java.util.ArrayList;

public class SourceNames {
    
    
    private int[] m_data;
    
    public SourceNames() {
       ArrayList temp = new ArrayList();
       int[][] message = new int[147][];
       
       for (int x=0;x<147;x++) {
          message[x] = new int[21];
          //set data char and src number
          message[x][0] = 0xFC;
          message[x][1] = 0xF1;
          // Record x starts at offset x*21; e.g. record 5 at offset 105 reads 0xFC, 0xF1, 5, 'S',
          // 'R', 'C', '5', then zeros.
          message[x][2] = x; 
          //set name of source
          String id = "SRC" + x;
          for (int i=0;i<message[x].length - 3;i++) {
             // Characters past the 18th are dropped, and shorter names are padded with 0.
             message[x][i+3] = id.length() > i ? (int)id.charAt(i) : 0;
          }      
       }
       //flatten all source name messages into one array
       for (int x=0;x<147;x++) {
          for (int j=0; j<message[x].length;j++) {
              temp.add(new Integer(message[x][j]));
          }
       } 
       m_data = new int[temp.size()];
       for (int i=0;i<m_data.length;i++) {
          m_data[i] = ((Integer) temp.get(i)).intValue();
       }
    }
    
    public int[] getData() {
        // Returns the live array of 147*21 = 3087 ints, not a copy.
        return m_data;
    }
    
    public int[] getData(int index) {
        int[] tempSourceNameText = new int[21];
        // index must be 0 to 146, or arraycopy throws.
        System.arraycopy(m_data, index * 21, tempSourceNameText, 0, 21);
        return tempSourceNameText;
    }
    
    
    public void setSourceNameAtIndex(int index, String newText) {
       ArrayList temp = new ArrayList();
       int[][] message = new int[147][];
       
       for (int x=0;x<147;x++) {
          message[x] = new int[21];
          //set data char and src number
          message[x][0] = 0xFC;
          message[x][1] = 0xF1;
          message[x][2] = x; 
          //set name of source
          String id = "SRC" + x;
          if(x==index) {
            id = newText;
          }
          for (int i=0;i<message[x].length - 3;i++) {
             message[x][i+3] = id.length() > i ? (int)id.charAt(i) : 0;
          }      
       }
       //flatten all source name messages into one array
       for (int x=0;x<147;x++) {
          for (int j=0; j<message[x].length;j++) {
              temp.add(new Integer(message[x][j]));
          }
       } 
       m_data = new int[temp.size()];
       for (int i=0;i<m_data.length;i++) {
          m_data[i] = ((Integer) temp.get(i)).intValue();
       }
       
    }
    
    public String getSourceNameAtIndex(int index) {
        // Index 0 and indices outside 1 to 146 give null; zero entries are skipped, which strips
        // the padding.
        if ((0 < index) && (index < 147)) {
            int[] sourceNameText = new int[18];
            System.arraycopy(m_data, index*21+3, sourceNameText, 0, 18);
            StringBuffer st = new StringBuffer();
            for (int i=0;i<sourceNameText.length;i++) {
                if(sourceNameText[i] != 0) {
                    st.append((char) sourceNameText[i]);
                }
            }
            return st.toString();
        }
        else {
            return null;
        }
    }
    
}
