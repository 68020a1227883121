/*
 * Holds the full set of contribution records as five arrays of objects made by a DataFactory,
 * sized by counts that default to the class constants, such as 147 source names. creatData fills
 * every array, gives source name 0 a fixed initial buffer and calls invalidate on the last one;
 * resetData reruns it on the same arrays. resetChangeFlags and isAllDataValid walk the arrays in a
 * fixed order, and deepClone copies the whole structure through Java serialization.
 */
package com.briberia.adapters.agent.kayenne.core;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class ContributionData implements Serializable {
	
	private static final int NB_OUTPUT_CONTRIBUTION = 6;
	private static final int NB_ME_CONTRIBUTION = 5;
	private static final int NM_SOURCE_NAME = 147;
	private static final int NB_STILLSTORE = 1;
	private static final int NB_EXTERNAL_PROCESSING_CONTRIBUTION = 1;
	
	public int nbOutputContribution = NB_OUTPUT_CONTRIBUTION;
	private int nbSourceName = NM_SOURCE_NAME;
	private int nbMeContribution = NB_ME_CONTRIBUTION;
	private int nbStillStore = NB_STILLSTORE;
	private int nbExternalProcessingContribution = NB_EXTERNAL_PROCESSING_CONTRIBUTION;
	
	protected OutputContribution[]          mOutputContribution;
	protected SourceName[]                  mSourceName;
	protected MEContribution[]              mMEContribution;
	protected StillStoreContribution[]      mStillStoreContribution;
	protected ExternalProcessContribution[] mExternalProcessContribution;
	
	private transient boolean mInitPrevAndProgOutputs = false;
	
	protected transient DataFactory dataFactory;
	
	/**
	 * Leaves the arrays null and the counts at their constant defaults, so the getters return null
	 * on such an object.
	 */
	public ContributionData() {
	}
	
	/**
	 * The arrays are sized from the arguments before creatData runs, because creatData writes each
	 * slot by index up to its count and calls the factory.
	 */
	public ContributionData(DataFactory dataFactory,int nbOutputContribution,int nbSourceName,int nbMeContribution,int nbStillStore, int nbExternalProcessingContribution) {
		this.dataFactory = dataFactory;
		this.nbOutputContribution = nbOutputContribution;
		this.nbSourceName = nbSourceName;
		this.nbMeContribution = nbMeContribution;
		this.nbStillStore = nbStillStore;
		this.nbExternalProcessingContribution = nbExternalProcessingContribution;
		mOutputContribution 		  = new OutputContribution[this.nbOutputContribution];
		mSourceName 				  = new SourceName[this.nbSourceName];
		mMEContribution 			  = new MEContribution[this.nbMeContribution];
		mStillStoreContribution 	  = new StillStoreContribution[this.nbStillStore];
		mExternalProcessContribution  = new ExternalProcessContribution[this.nbExternalProcessingContribution];
		
		creatData();
	}
	
	public ContributionData(DataFactory dataFactory) {
		this(dataFactory,NB_OUTPUT_CONTRIBUTION, NM_SOURCE_NAME, NB_ME_CONTRIBUTION, NB_STILLSTORE,NB_EXTERNAL_PROCESSING_CONTRIBUTION);
	}

	/**
	 * Creates all contribution objects and initialises the first source name
	 * with a default message ('N', '/', 'A', '.' characters).
	 */
	protected void creatData() {
		// The counter is a short because createSourceName takes a short id. Output, ME, still
		// store and external process objects get one-based ids (index 0 gets id 1); source names
		// get block id 1 and their zero-based index.
		short i = 0;
		
		for (i = 0; i < nbOutputContribution; i++) {
			mOutputContribution[i] = dataFactory.createOutputContribution(i+1);
		}

		for (i = 0; i < nbMeContribution; i++) {
			mMEContribution[i] = dataFactory.createMEContribution(i+1);
		}
		
		for (i = 0; i < nbSourceName; i++) {
			mSourceName[i] = dataFactory.createSourceName(1,i);
		}
		
		// The buffer has 20 entries and init receives 19, the index of its last entry; entries not
		// set below, including index 0, stay zero.
		short    mMessageBuff[]  = new short[20];
		mMessageBuff[ 1]=0;     mMessageBuff[ 14]=78;
		mMessageBuff[ 2]=78;     mMessageBuff[ 15]=47;
		mMessageBuff[ 3]=47;     mMessageBuff[ 16]=65;
		mMessageBuff[ 4]=65;     mMessageBuff[ 17]=46;
		mMessageBuff[ 5]=46;     
		
		mSourceName[0].init(mMessageBuff, mMessageBuff.length -1);
		// Index 0 and the last index are the two source names set up apart from the rest;
		// isAllDataValid skips exactly these two.
		mSourceName[nbSourceName - 1].invalidate();
		
		for (i = 0; i < nbStillStore; i++) {
			mStillStoreContribution[i] = dataFactory.createStillStoreContribution(i+1);
		}

		for (i = 0; i < nbExternalProcessingContribution; i++) {
			mExternalProcessContribution[i] = dataFactory.createExternalProcessContribution(i+1);
		}
		
	}
	
	public void setInitPrevAndProgOutputs(boolean iInit) {
		mInitPrevAndProgOutputs = iInit;
	}
	
	public boolean isInitPrevAndProgOutputs() {
		return mInitPrevAndProgOutputs;
	}
	
	/**
	 * Recreate all objects.
	 * 
	 */
	public void resetData() {
		// This needs the dataFactory, which deepClone hands on to its copy. On an object
		// deserialized by other means that field is null, because it is transient.
		creatData();
	}
	
	/**
	 * Each getter returns the internal array itself, so changes made through it change this
	 * object.
	 */
	public MEContribution[] getMEContributionList() {
		return mMEContribution;
	}

	public OutputContribution[] getOutputContributionList() {
		return mOutputContribution;
	}

	public SourceName[] getSourceNameList() {
		return mSourceName;
	}
	
	public StillStoreContribution[] getStillStoreList() {
		return mStillStoreContribution;
	}

	public ExternalProcessContribution[] getExternalProcessContributionList() {
		return mExternalProcessContribution;
	}

	/**
	 * The copy goes through serialization, so the transient init flag comes back false; the copy
	 * gets this object's dataFactory. On any failure the stack trace is printed and null is returned.
	 */
	public Object deepClone() {
		Object lNewObject = null;
		try {
			final ByteArrayOutputStream lBAOT = new ByteArrayOutputStream();
			final ObjectOutputStream lOutStrm = new ObjectOutputStream(lBAOT);
			lOutStrm.writeObject(this);

			// Reading back the bytes just written builds a separate object graph that shares no
			// references with this one.
			final ByteArrayInputStream lBAIN = new ByteArrayInputStream(lBAOT.toByteArray());
			final ObjectInputStream lOIS = new ObjectInputStream(lBAIN);
			lNewObject = lOIS.readObject();					
			((ContributionData) lNewObject).dataFactory = dataFactory;
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		return lNewObject;
	}
	
	public void resetChangeFlags() {
		short i = 0;
		// Every element of each array must be non-null here; arrays are visited in the same order
		// as in creatData.
		for(i = 0; i < nbOutputContribution; i++) {
			mOutputContribution[i].reset();
		}
		
		for(i = 0; i < nbMeContribution; i++) {
			mMEContribution[i].reset();
		}
		
		for(i = 0; i < nbSourceName; i++) {
			mSourceName[i].reset();
		}
		
		for(i = 0; i < nbStillStore; i++) {
			mStillStoreContribution[i].reset();
		}

		for(i = 0; i < nbExternalProcessingContribution; i++) {
			mExternalProcessContribution[i].reset();
		}
	}
	
	/**
	 * Returns false at the first invalid element, so later elements and arrays are not inspected.
	 */
	public boolean isAllDataValid() {
		short i = 0;
		for(i = 0; i < nbOutputContribution; i++) {
			if(!mOutputContribution[i].isValid()) return false;
		}
		
		for(i = 0; i < nbMeContribution; i++) {
			if(!mMEContribution[i].isValid()) return false;
		}
		
		// Starts at 1 and stops before nbSourceName-1, so with 147 names only indices 1 to 145 are
		// checked.
		for(i = 1; i < nbSourceName-1; i++) {
			if(!mSourceName[i].isValid()) return false;
		}
		for(i = 0; i < nbStillStore; i++) {
			if(!mStillStoreContribution[i].isValid()) return false;
		}
		for(i = 0; i < nbExternalProcessingContribution; i++) {
			if(!mExternalProcessContribution[i].isValid()) return false;
		}
		return true;
	}
}
