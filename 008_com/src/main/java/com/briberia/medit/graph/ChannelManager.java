package com.briberia.medit.graph;

import com.briberia.icontrol.widget.NamedModel;
import com.briberia.icontrol.widget.util.ScriptableProperty;
import com.briberia.monako.dao.DAOManager;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.channel.LevelBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;
import org.jgraph.graph.DefaultGraphCell;

/**
 * The editor's view of the levels (the typed data slots a widget's script reads, "audio_3"):
 * the levels of the database, by id, by type, and the next one a layout does not use yet.
 */
public class ChannelManager {

    private static final Logger logger = Logger.getLogger(ChannelManager.class);

    private static final ChannelManager instance = new ChannelManager();

    public static ChannelManager getInstance() {
        return instance;
    }

    /** Every level of the database; empty when the database cannot be read. */
    protected List<LevelBean> getLevels() {
        try {
            return new ArrayList<LevelBean>(DAOManager.getFactory().getBeanDAO(BeanClassEnum.LEVEL).getAllBeans());
        } catch (Exception e) {
            logger.warn("Levels not readable: " + e);
            return new ArrayList<LevelBean>();
        }
    }

    /** The database's level with this id, or a new level built from the id. */
    public LevelBean getLevelFromId(String levelId) {
        for (LevelBean level : getLevels()) {
            if (level.retrieveLevelId().equals(levelId))
                return level;
        }
        return new LevelBean(levelId);
    }

    /** The levels of the data type, by sequence; the list may be changed by the caller. */
    public List<LevelBean> getAllAvailableLevelsFor(String dataType) {
        List<LevelBean> levels = new ArrayList<LevelBean>();
        for (LevelBean level : getLevels()) {
            if (dataType.equals(level.getDataType()))
                levels.add(level);
        }
        Collections.sort(levels);
        return levels;
    }

    /**
     * The first level of the data type (by sequence) that no widget of the graph model names
     * among its scriptable properties; null when all are taken.
     */
    public LevelBean getNextAvailableLevel(String dataType, MEditDefaultGraphModel model) {
        Set<String> used = new HashSet<String>();
        if (model != null) {
            for (Object o : model.getBusinessObjectList(BusinessObjectInterface.class)) {
                Object bean = o instanceof DefaultGraphCell ? ((DefaultGraphCell) o).getUserObject() : o;
                if (bean instanceof MEditBusinessObject && ((MEditBusinessObject) bean).getModel() instanceof NamedModel) {
                    for (ScriptableProperty p : ((NamedModel) ((MEditBusinessObject) bean).getModel()).getScriptableProperties())
                        used.add(p.getName());
                }
            }
        }
        for (LevelBean level : getAllAvailableLevelsFor(dataType)) {
            if (!used.contains(level.retrieveLevelId()))
                return level;
        }
        return null;
    }
}
