/*
 * Holds one data object per DataFlavor in a HashMap, so the reported flavor order is not fixed and
 * adding the same flavor again replaces its earlier data.
 */
package com.briberia.medit.gui.utilities;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class MEditTransferable implements Transferable { 

    Map mFlavorDataMap = new HashMap();
 
    
    public MEditTransferable(){
    }
    
    public void addData(DataFlavor pFlavor, Object pData){
        mFlavorDataMap.put(pFlavor,pData);
    }
    
    public DataFlavor[] getTransferDataFlavors(){
        Set set = mFlavorDataMap.keySet();
        DataFlavor[] flavors = toArray(set);
        return flavors;
    }
    
    /**
     * Copies the keys in the set's iteration order into an array of exactly its size.
     */
    private DataFlavor[] toArray(Set pSet){
        DataFlavor [] result = new DataFlavor[pSet.size()];
        Iterator e = pSet.iterator();
        int i=0;
        while(e.hasNext()){
            result[i]=(DataFlavor)e.next();
            i++;
        }
        return result;
    }
    
    public boolean isDataFlavorSupported(DataFlavor flavor){
        boolean supported = mFlavorDataMap.containsKey(flavor);
        return supported;
    }

    public Object getTransferData(DataFlavor flavor)
            throws UnsupportedFlavorException, IOException {
        // A flavor that was never added yields null here rather than an
        // UnsupportedFlavorException.
        return mFlavorDataMap.get(flavor);
    }

}
