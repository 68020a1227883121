package com.briberia.adapters.agent.zodiak.emulator;

import com.briberia.adapters.agent.kayenne.emulator.ImageStoreContributionData;
import com.briberia.adapters.agent.kayenne.emulator.MEContributionData;
import com.briberia.adapters.agent.kayenne.emulator.OutputContributionData;
import com.briberia.adapters.agent.kayenne.emulator.SourceNames;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the contribution data of the ME, external DPM, image store, output
 * and source name blocks, and encodes it either completely or only for the
 * blocks modified since the last reset.
 */
public class ZodiakContributionData
{
	// ME Contribution
	int ME_number = 4; // defaulting to a 4 ME box
	private MEContributionData[] 	m_MEContribution;
	private boolean[] 	m_MEModified; // index for m_MEModified is [ME id - 1]

	// Output Contribution
	private OutputContributionData[]	m_OutputContribution;
	private boolean[]	m_OutuputModified; // index for m_OutuputModified is [output block id - 1]

	/**
	 * The external DPM blocks have no modified flags. They, like the image store, appear only in
	 * getAllData.
	 */
	private ExternalDPMContributionData[] eDPM;

	// SourceNames
	private SourceNames sourceNames;
	private boolean[] m_SourceNameModified; // index for m_SourceNameModified is [name_index]

	// ImageStore
	private ImageStoreContributionData imgStoreContribution;


	/**
	 * Creates the contribution model with default data for every ME, output
	 * block and external DPM, and clears all modification flags.
	 */
	public ZodiakContributionData()
	{
		m_MEContribution = new MEContributionData[ME_number];
		m_MEModified = new boolean[ME_number];
		for(int i = 1; i <= m_MEContribution.length; i++)
		{
			m_MEContribution[i-1] = new MEContributionData(i);
			// The default data goes back through updateMEContribution, so each ME takes its slot
			// from the nibble in its own data[1]. This also sets its modified flag.
			updateMEContribution( m_MEContribution[i-1].getData() );
		}

		m_OutputContribution = new OutputContributionData[6]; // 6 outputs
		m_OutuputModified = new boolean[6];
		for(int i = 1; i <= m_OutputContribution.length; i++)
		{
			m_OutputContribution[i-1] = new OutputContributionData(i);
			updateOutputContribution( m_OutputContribution[i-1].getData() );
		}

		eDPM = new ExternalDPMContributionData[2];
		for( int i = 1; i <= eDPM.length; i++)
		{
			eDPM[i-1] = new ExternalDPMContributionData(i);
		}

		sourceNames = new SourceNames();
		// One flag per source name index. Only indexes 0 to 127 can be flagged.
		m_SourceNameModified = new boolean[128];
		imgStoreContribution = new ImageStoreContributionData();

		// This must stay last. The update calls above set modified flags, and clearing them here
		// makes the first getLatestUpdatedData return only the end marker.
		resetUpdateInfo();
	}


	/**
	 * @param	data	message containing ME contribution data
	 */
	public void updateMEContribution(int[] data)
	{
		int id = (data[1] & 0xF); // the ME index is in the low nibble of data[1]
		MEContributionData tempData = new MEContributionData(data, id);
		// id must be 1 to ME_number (1 to 4). A nibble of 0 or above 4 throws
		// ArrayIndexOutOfBoundsException and stores nothing.
		m_MEContribution[id-1] = tempData; // put the contribution in the correct ME
		m_MEModified[id-1] = true;
	}


	/**
	 * @param 	MEindex		index of ME
	 * @return	MEContribution for the ME
	 */
 	public MEContributionData getMEContributionDataByMEIndex(int MEindex)
	{
		// Out-of-range indexes return null rather than throwing, so callers must check.
		if (1 <= MEindex && MEindex <= m_MEContribution.length)
			return(m_MEContribution[MEindex-1]);
		else
		{
			return null;
		}
	}


	/**
	 * @param	data	message containing output contribution data
	 */
 	public void updateOutputContribution(int[] data)
 	{
		// Valid IDs are 1 to 6. Any other nibble throws ArrayIndexOutOfBoundsException.
		int id = (data[1] & 0xF); // the output block ID is in the low nibble of data[1]
		OutputContributionData tempData = new OutputContributionData(data, id);
		m_OutputContribution[id-1] = tempData; // put the contribution in the correct output block
		m_OutuputModified[id-1] = true;
	}


	/**
	 * @param 	blockID		block ID
	 * @return	OutputContribution for the outputblock
	 */
	public OutputContributionData getOutputContributionData(int blockID)
	{
		if (1 <= blockID && blockID <= m_OutputContribution.length)
			return(m_OutputContribution[blockID-1]);
		else {
			return null;
		}
	}


	public String getSourceNameAtIndex(int selectedSourceNameIndex)
	{
		return sourceNames.getSourceNameAtIndex(selectedSourceNameIndex);
	}


	void updateSourceNameAtIndex(int selectedSourceNameIndex, String text)
	{
		sourceNames.setSourceNameAtIndex(selectedSourceNameIndex, text);
		// An index outside 0 to 127 throws here, after the name has already been handed to
		// sourceNames, so the change is never flagged.
		m_SourceNameModified[selectedSourceNameIndex] = true;
	}


	/**
	 * Returns all contribution data
	 * @return	all contribution data between the start and end markers
	 */
	public int[] getAllData()
	{
		// Layout is 0xD1 0xD1, 4 ME blocks, 2 external DPM blocks, the image store, 6 output
		// blocks, the source names, then 0xD2 0xD2.
		List messageData = new ArrayList(); // a convenient place to get all the data in one block before creating array
		int[] init = { 0xD1, 0xD1 }; // start marker
		messageData.add(init[0]);
		messageData.add(init[1]);

		// get ME contribution
		for(int i = 0; i < m_MEContribution.length; i++)
		{
			int[] tempData = m_MEContribution[i].getData( );
			for(int j = 0; j < tempData.length; j++)
			{
				messageData.add(tempData[j]);
			}
		}

		// get eDPM contribution data
		for(int i = 0; i < eDPM.length; i++)
		{
			int[] eDPMData = eDPM[i].getData();
			for(int j = 0; j < eDPMData.length; j++)
				messageData.add(eDPMData[j]);
		}

		// get image store contribution data
		int[] imgStore = imgStoreContribution.getData();
		for(int j = 0; j < imgStore.length; j++)
		{
			messageData.add(imgStore[j]);
		}

		// get Output contribution
		for(int i = 0; i < m_OutputContribution.length; i++)
		{
			int[] tempData = m_OutputContribution[i].getData( );
			for(int j = 0; j < tempData.length; j++)
			{
				messageData.add(tempData[j]);
			}
		}

		// get SourceName contribution data
		int[] sourceNameData = sourceNames.getData();
		for(int j = 0; j < sourceNameData.length; j++)
		{
			messageData.add(sourceNameData[j]);
		}

		int[] data;

		// add end marker
		{
			int[] consistent = { 0xD2, 0xD2 };
			messageData.add(consistent[0]);
			messageData.add(consistent[1]);
		}

		data = new int[messageData.size()];
		for(int i = 0; i < data.length; i++)
		{
			data[i] = (Integer)messageData.get(i);
		}

		return(data);
	}


	/**
	 * @return	data of the ME, output and source name entries modified since
	 * 			the last reset, followed by the end marker
	 */
	public int[] getLatestUpdatedData()
	{
		// Unlike getAllData, there is no start marker. With nothing modified, the result is just {
		// 0xD2, 0xD2 }.
		List messageData = new ArrayList(); // a convenient place to get all the data in one block before creating array
		int[] tempData;

		// add ME contribution
		for(int i = 0; i < m_MEContribution.length; i++)
		{
			tempData = m_MEContribution[i].getData( );
			for(int j = 0; j < tempData.length; j++)
			{
				// just grab the modified data:
				if(m_MEModified[i] == true)
				{
					messageData.add(tempData[j]);
				}
			}
		}


		// add Output contribution
		for(int i = 0; i < m_OutputContribution.length; i++)
		{
			tempData = m_OutputContribution[i].getData( );
			for(int j = 0; j < tempData.length; j++)
			{
				// just grab the modified data:
				if(m_OutuputModified[i] == true)
				{
					messageData.add(tempData[j]);
				}
			}
		}


		// Modified names are sent in ascending index order, each encoded on its own.
		for(int i = 0; i < m_SourceNameModified.length; i++)
		{
			if(m_SourceNameModified[i] == true)
			{
				int[] sourceNameData = sourceNames.getData(i);
				for(int j = 0; j < sourceNameData.length; j++)
				{
					messageData.add(sourceNameData[j]);
				}
			}
		}

		// add end marker
		{
			int[] consistent = { 0xD2, 0xD2 };
			messageData.add(consistent[0]);
			messageData.add(consistent[1]);
		}

		int[] data = new int[messageData.size()];
		for(int i = 0; i < data.length; i++)
		{
			data[i] = (Integer)messageData.get(i);
		}

		return(data);
	}


	public void resetUpdateInfo()
	{
		for(int i = 0; i < m_MEModified.length; i++)
		{
			m_MEModified[i] = false;
		}
		for(int i = 0; i < m_OutuputModified.length; i++)
		{
			m_OutuputModified[i] = false;
		}
		for(int i = 0; i < m_SourceNameModified.length; i++)
		{
			m_SourceNameModified[i] = false;
		}		
	}
}
