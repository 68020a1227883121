/*
 * Keeps a bounded pool of reusable TextData objects behind a lazily created singleton, sized from
 * the system property com.briberia.adapter.parser.pool.size (default 100). Borrowing and returning
 * go through a commons-pool GenericObjectPool, whose factory calls init on each object as it is
 * lent and clears its attributed string as it comes back.
 */
package com.briberia.adapter.parser.pool;

import com.briberia.monako.parser.spi.TextData;

import org.apache.commons.pool.BasePoolableObjectFactory;
import org.apache.commons.pool.impl.GenericObjectPool;
import org.apache.log4j.Logger;

public final class TextDataPoolImpl implements TextDataPool
{
	private static final Logger	log	= Logger.getLogger(TextDataPoolImpl.class);
	private static TextDataPoolImpl instance = null;
	private static GenericObjectPool<TextData> pool = null;
	
	private TextDataPoolImpl()
	{
		super();
		String prop = System.getProperty("com.briberia.adapter.parser.pool.size", "100");
		// A non-numeric property value makes parseInt throw here, out of getInstance.
		pool = new GenericObjectPool<TextData>(new PooledTextData(), Integer.parseInt(prop));		
	}
	
	public static synchronized TextDataPool getInstance()
	{
		if (instance == null)
			instance = new TextDataPoolImpl();
		
		return instance;
	}

	public TextData getFromPool() 
	{
		TextData data = null;
		
		try 
		{
			// Any pool failure is logged and turned into a null result, so callers must check for
			// null.
			data = pool.borrowObject();
		} 
		catch (Exception ex) 
		{
			log.error(ex);
		}
		
		return data;
	}
	
	public void returnToPool(TextData data) 
	{
		try 
		{
			pool.returnObject(data);
		} 
		catch (Exception ex) 
		{
			log.error(ex);
		}
	}
	
	public int getAvailable() 
	{
		return pool.getNumIdle();
	}
	
    public class PooledTextData extends BasePoolableObjectFactory<TextData> 
    {
	      public void destroyObject(TextData obj) 
	      {
	      }
	 
	      public TextData makeObject() 
	      {
	        return new TextData();
	      }    
	  
	      public void activateObject(TextData obj) 
	      {
	    	  obj.init();
	      }
	  
	      public void passivateObject(TextData obj) 
	      {
	    	  obj.setAttributedString(null);
	      }
	  
	      public boolean validateObject(TextData obj) 
	      {
	    	  return (obj instanceof TextData);
	      }
    }  
}
