package com.briberia.monako.sam.hat.spi;

import com.briberia.commons.util.URINode;
import com.briberia.commons.util.URITreeNode;
import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.DeviceModel;
import com.briberia.monako.data.bean.equipmentlayout.ClusterLayoutBean;
import com.briberia.monako.data.bean.equipmentlayout.DeviceModelBean;
import com.briberia.monako.data.bean.equipmentlayout.DeviceNetworkBean;
import com.briberia.monako.data.bean.equipmentlayout.LinkBean;
import com.briberia.monako.data.bean.equipmentlayout.EquipmentLayoutBean;
import com.briberia.monako.data.bean.equipmentlayout.FrameLayoutBean;
import com.briberia.monako.data.bean.equipmentlayout.SlotLayoutBean;
import com.briberia.monako.sam.Card;
import com.briberia.monako.sam.Device;
import com.briberia.monako.sam.Equipment;
import com.briberia.monako.sam.hat.Block;
import com.briberia.monako.sam.hat.CardBlock;
import com.briberia.monako.sam.hat.ClusterTable;
import com.briberia.monako.sam.hat.DeviceBlock;
import com.briberia.monako.sam.hat.DuplicateEntryException;
import com.briberia.monako.sam.hat.Descriptor;
import com.briberia.monako.sam.hat.FrameTable;
import com.briberia.monako.sam.hat.InvalidCardException;
import com.briberia.monako.sam.hat.PortBlock;
import com.briberia.monako.sam.hat.PortLink;
import com.briberia.monako.sam.hat.SlotBlock;
import com.briberia.monako.sam.hat.spi.local.LocalRegistry;
import com.briberia.monako.sam.parser.ParserException;
import com.briberia.monako.sam.spi.SystemAbstractModelManager;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The physical configuration of an equipment: the hardware abstraction tree (HAT) of a frame model
 * (cluster, frames, slots), with the cards plugged in its slots. Each block and property sits at
 * its buffer index; the card data of a slot starts at the slot's cardOffset.
 */
public class EquipmentPhysicalConfiguration {

	private final Equipment equipment;
	private final LocalRegistry registry = new LocalRegistry();
	private final ClusterTable clusterTable;
	private final String systemURI;

	/** The card models found so far, by device model */
	private final Map<DeviceModel, Card> cards = new LinkedHashMap<DeviceModel, Card>();

	/**
	 * @param theFrameModelId the frame model id (the cluster id of a SAM frame file)
	 * @param theSystemURI the URI of the system, root of the URIs of the tree
	 * @throws IllegalArgumentException when no frame model has this id
	 */
	public EquipmentPhysicalConfiguration(String theFrameModelId, String theSystemURI) {
		try {
			equipment = SystemAbstractModelManager.getInstance().retrieveFrameEquipment(theFrameModelId);
		} catch (ParserException e) {
			throw new IllegalArgumentException("Unable to load frame model " + theFrameModelId, e);
		}
		if (equipment == null)
			throw new IllegalArgumentException("No frame model with id " + theFrameModelId);
		systemURI = theSystemURI;
		URINode uri = registry.getEncoder().encodeURIClustertId(theSystemURI);
		clusterTable = registry.newClusterTable(equipment.getCluster().getOffset(), uri, equipment.getCluster());
	}

	/**
	 * Builds the configuration of a saved layout: its frame model, and a card in each slot the
	 * layout fills.
	 * @throws IllegalArgumentException when the layout names an unknown frame, slot or card
	 */
	public EquipmentPhysicalConfiguration(EquipmentLayoutBean theLayout) {
		this(theLayout.getDeviceModel().getId(), theLayout.getUri() == null ? "local" : theLayout.getUri());
		if (theLayout.getClusterLayout() == null)
			return;
		for (Object frameItem : theLayout.getClusterLayout().getFrameLayouts()) {
			FrameLayoutBean frameLayout = (FrameLayoutBean) frameItem;
			FrameTable frameTable = findFrame(frameLayout.getId());
			if (frameTable == null)
				throw new IllegalArgumentException("Unknown frame '" + frameLayout.getId() + "' in layout");
			for (Object slotItem : frameLayout.getSlotLayouts()) {
				SlotLayoutBean slotLayout = (SlotLayoutBean) slotItem;
				if (slotLayout.getCardModel() == null)
					continue;
				SlotBlock slotBlock = findSlotByNumber(frameTable, slotLayout.getNumber());
				if (slotBlock == null)
					throw new IllegalArgumentException("Unknown slot number " + slotLayout.getNumber() + " in layout");
				DeviceModelBean model = slotLayout.getCardModel();
				try {
					insertCard(frameLayout.getId(), slotBlock.getSlot().getId(), DeviceModel.newModel(model.getId(),
							Integer.parseInt(model.getMajorVersion()), Integer.parseInt(model.getMinorVersion())));
				} catch (InvalidCardException e) {
					throw new IllegalArgumentException(e.getMessage(), e);
				}
			}
		}
	}

	private static SlotBlock findSlotByNumber(FrameTable frameTable, String number) {
		for (SlotBlock slotBlock : frameTable.getSlotArray()) {
			if (Integer.toString(slotBlock.getSlot().getNumber()).equals(number))
				return slotBlock;
		}
		return null;
	}

	/** @return the layout of the configuration: its frame model and the card of each filled slot */
	public EquipmentLayoutBean getEquipmentLayoutBean() {
		DeviceModelBean model = new DeviceModelBean();
		model.setId(equipment.getCluster().getId());
		model.setMajorVersion(equipment.getMajorVersion());
		model.setMinorVersion(equipment.getMinorVersion());
		ClusterLayoutBean clusterLayout = new ClusterLayoutBean();
		for (FrameTable frameTable : clusterTable.getFrameTables()) {
			FrameLayoutBean frameLayout = new FrameLayoutBean();
			frameLayout.setId(frameTable.getFrame().getId());
			for (SlotBlock slotBlock : frameTable.getSlotArray()) {
				if (!slotBlock.isPlugged())
					continue;
				Card card = slotBlock.getCardBlock().getCard();
				DeviceModelBean cardModel = new DeviceModelBean();
				cardModel.setId(card.getId());
				cardModel.setMajorVersion(card.getMajorVersion());
				cardModel.setMinorVersion(card.getMinorVersion());
				frameLayout.addSlotLayout(new SlotLayoutBean(Integer.toString(slotBlock.getSlot().getNumber()), cardModel));
			}
			clusterLayout.addFrameLayout(frameLayout);
		}
		EquipmentLayoutBean bean = new EquipmentLayoutBean(model, clusterLayout);
		bean.setUri(systemURI);
		return bean;
	}

	/**
	 * Adds a device of the given model (read from the device files of the model) at the root of the
	 * tree.
	 * @throws DuplicateEntryException when a device with this unique id exists
	 * @throws IllegalArgumentException when no device file holds the model
	 */
	public DeviceBlock createDevice(String friendlyName, DeviceModel model, String uid) throws DuplicateEntryException {
		if (registry.getDeviceBlock(uid) != null)
			throw new DuplicateEntryException("A device with id '" + uid + "' exists");
		Device device = null;
		try {
			for (Object item : SystemAbstractModelManager.getInstance().retrieveDevices(model.getId())) {
				if (((Device) item).getDeviceModel().equals(model))
					device = (Device) item;
			}
		} catch (ParserException e) {
			throw new IllegalArgumentException("Unable to load the models of device " + model.getId(), e);
		}
		if (device == null)
			throw new IllegalArgumentException("Unknown device model " + model);
		URINode uri = registry.getEncoder().encodeURIDeviceId(model.getId(), uid);
		return registry.newDeviceBlock(friendlyName, 0, uri, uid, clusterTable, device);
	}

	/** Removes a device made by {@link #createDevice}, its nodes and port links. */
	public void removeDevice(DeviceBlock device) {
		for (PortLink link : registry.retrievePortLinks()) {
			if (link.getSource().getDevice() == device || link.getSink().getDevice() == device)
				registry.removePortLink(link);
		}
		registry.removeBlock(device.getURI());
	}

	/**
	 * Replaces the port links with those of the network bean; a link naming an unknown port is
	 * left out.
	 * @throws IllegalArgumentException when a link joins ports that can not be joined
	 */
	public void setDeviceNetworkBean(DeviceNetworkBean network) {
		for (PortLink link : registry.retrievePortLinks())
			registry.removePortLink(link);
		for (Object item : network.getLinkBeans()) {
			LinkBean link = (LinkBean) item;
			Block a = registry.getBlock(URITreeNode.create(link.getPortAURI()));
			Block b = registry.getBlock(URITreeNode.create(link.getPortBURI()));
			if (a instanceof PortBlock && b instanceof PortBlock) {
				try {
					registry.newPortLink((PortBlock) a, (PortBlock) b);
				} catch (Exception e) {
					throw new IllegalArgumentException(e.getMessage(), e);
				}
			}
		}
	}

	/** @return the frame model id (the cluster id) */
	public String getModelId() {
		return equipment.getCluster().getId();
	}

	/** @return the blocks of the plugged cards whose id is one of the given ids */
	public List<CardBlock> getCards(String[] cardIds) {
		List<String> ids = java.util.Arrays.asList(cardIds);
		List<CardBlock> result = new java.util.ArrayList<CardBlock>();
		for (CardBlock cardBlock : registry.retreiveCardBlocks()) {
			if (ids.contains(cardBlock.getCard().getId()))
				result.add(cardBlock);
		}
		return result;
	}

	public Equipment getEquipment() {
		return equipment;
	}

	public ClusterTable getClusterTable() {
		return clusterTable;
	}

	public LocalRegistry getRegistry() {
		return registry;
	}

	public Descriptor[] getDescriptors() {
		return registry.getDescriptors();
	}

	public List<Descriptor> retrieveDescriptors(DataClassEnum dataClass) {
		return registry.retrieveDescriptors(dataClass);
	}

	/** @return the block the descriptor describes, or null when it describes a property */
	public Block getBlock(Descriptor descriptor) {
		return registry.getBlock(descriptor.getUri());
	}

	public int getFrameCount() {
		return clusterTable.getFrameTables().length;
	}

	/** @return the frame table of the frame id, or null */
	public FrameTable findFrame(String frameId) {
		return clusterTable.getFrameTable(frameId);
	}

	/**
	 * Finds the card model of the device model among the card files, and keeps it for
	 * {@link #listCardModels()}.
	 * @return the card model, or null when no card file holds it
	 */
	public Card findCard(DeviceModel model) {
		Card card = cards.get(model);
		if (card != null)
			return card;
		List<?> found;
		try {
			found = SystemAbstractModelManager.getInstance().retrieveCards(model.getId());
		} catch (ParserException e) {
			throw new IllegalStateException("Unable to load the models of card " + model.getId(), e);
		}
		for (Object item : found) {
			Card candidate = (Card) item;
			cards.put(candidate.getDeviceModel(), candidate);
		}
		return cards.get(model);
	}

	/** @return the card models found so far */
	public Set<DeviceModel> listCardModels() {
		return new LinkedHashSet<DeviceModel>(cards.keySet());
	}

	/**
	 * Plugs a card of the given model in a slot; its blocks start at the slot's cardOffset.
	 * @throws InvalidCardException when the frame, the slot or the card model is unknown, the slot
	 * does not accept the card type or is already filled
	 */
	public CardBlock insertCard(String frameId, String slotId, DeviceModel model) throws InvalidCardException {
		SlotBlock slotBlock = findSlot(frameId, slotId);
		if (model == null)
			throw new InvalidCardException("No card model given for slot '" + slotId + "'");
		if (slotBlock.isPlugged())
			throw new InvalidCardException("Slot '" + slotId + "' of frame '" + frameId + "' already holds a card");
		if (slotBlock.getSlot().getCardType(Integer.parseInt(model.getId())) == null)
			throw new InvalidCardException("Slot '" + slotId + "' does not accept card " + model.getId());
		Card card = findCard(model);
		if (card == null)
			throw new InvalidCardException("Unknown card model " + model);
		Integer cardIndex = slotBlock.getSlot().getCardOffset();
		if (cardIndex == null)
			throw new InvalidCardException("Slot '" + slotId + "' gives no card offset");
		URINode uri = registry.getEncoder().encodeURICardId(slotBlock.getURI(), card.getId());
		return registry.newCardBlock(cardIndex, uri, card.getName(), card, slotBlock);
	}

	/** Unplugs the card of the slot, if any. */
	public void removeCard(String frameId, String slotId) {
		SlotBlock slotBlock = findSlot(frameId, slotId);
		if (slotBlock.isPlugged())
			registry.removeBlock(slotBlock.getCardBlock().getURI());
	}

	private SlotBlock findSlot(String frameId, String slotId) {
		FrameTable frameTable = findFrame(frameId);
		if (frameTable == null)
			throw new IllegalArgumentException("Unknown frame '" + frameId + "'");
		SlotBlock slotBlock = frameTable.getSlotBlock(slotId);
		if (slotBlock == null)
			throw new IllegalArgumentException("Unknown slot '" + slotId + "' in frame '" + frameId + "'");
		return slotBlock;
	}
}
