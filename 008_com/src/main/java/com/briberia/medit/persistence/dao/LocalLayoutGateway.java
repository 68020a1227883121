/*
 * Maps each PersistableType to a plug class, and each bean to an MEditFile, for the editor's local
 * database. getPlug returns classes, not instances. Each plug's constructor ignores its String
 * delimiter and binds a fixed BeanClassEnum. BeanTypePlug turns that bean type into a DAO
 * collection name and into a node tree read through DAOUtils.
 */
package com.briberia.medit.persistence.dao;

import com.briberia.medit.framework.MEditFile;
import com.briberia.medit.persistence.PersistableType;
import com.briberia.medit.persistence.PersisterException;
import com.briberia.monako.dao.DAONode;
import com.briberia.monako.dao.config.BeanDaoConfig;
import com.briberia.monako.data.bean.Bean;
import com.briberia.monako.data.bean.BeanClassEnum;

/**
 * The editor's layout gateway on its own database: one plug per persistable kind (rooms, layouts,
 * headless layouts, display zone layouts, the last two kept as headless layout beans), and files
 * made of beans.
 */
public class LocalLayoutGateway implements DAOLayoutGatewayInterface {

    public Class<?> getPlug(PersistableType type) {
        // Any type not listed, null included, falls through to a null result, so callers must
        // check for it.
        if (type == PersistableType.ROOM_ENUM) {
            return RoomPlug.class;
        } else if (type == PersistableType.LAYOUT_ENUM) {
            return LayoutPlug.class;
        } else if (type == PersistableType.HEADLESS_LAYOUT_ENUM) {
            return HeadlessLayoutPlug.class;
        } else if (type == PersistableType.DISPLAY_ZONE_LAYOUT_ENUM) {
            return DisplayZoneLayoutPlug.class;
        }
        return null;
    }

    public MEditFile createFileFromBean(Bean bean) {
        BeanClassEnum<?> beanType = BeanClassEnum.getEnum(bean.getClass());
        // Rooms and layouts keep their own type; every other bean class, display zone layouts
        // included, is filed as a headless layout.
        PersistableType type = beanType == BeanClassEnum.ROOM ? PersistableType.ROOM_ENUM
                : beanType == BeanClassEnum.LAYOUT ? PersistableType.LAYOUT_ENUM : PersistableType.HEADLESS_LAYOUT_ENUM;
        return new MEditFile(bean, type);
    }

    /** The node tree of one bean type, the same whatever room is open. */
    public abstract static class BeanTypePlug implements DataTypePlug {
        private final BeanClassEnum beanType;

        protected BeanTypePlug(BeanClassEnum beanType) {
            this.beanType = beanType;
        }

        public BeanClassEnum getBeanType() {
            return beanType;
        }

        public String getDAOCollectionName() {
            // Looks the collection name up in the DAO configuration for the bound bean type on
            // every call.
            return BeanDaoConfig.getInstance().getBeanConfigForBeanType(beanType).getCollectionConfig().getCollectionName();
        }

        public DAONode getNodes() throws PersisterException {
            return DAOUtils.getNodes(beanType);
        }

        public DAONode getNodes(MEditFile aRoom) throws PersisterException {
            return getNodes();
        }
    }

    public static class RoomPlug extends BeanTypePlug {
        /**
         * The delimiter parameter is unused and only keeps the constructor shape the plug classes
         * share.
         */
        public RoomPlug(String delimiter) {
            super(BeanClassEnum.ROOM);
        }
    }

    public static class LayoutPlug extends BeanTypePlug {
        public LayoutPlug(String delimiter) {
            super(BeanClassEnum.LAYOUT);
        }
    }

    public static class HeadlessLayoutPlug extends BeanTypePlug {
        public HeadlessLayoutPlug(String delimiter) {
            super(BeanClassEnum.HEADLESS_LAYOUT);
        }
    }

    public static class DisplayZoneLayoutPlug extends BeanTypePlug {
        public DisplayZoneLayoutPlug(String delimiter) {
            // Binds HEADLESS_LAYOUT like HeadlessLayoutPlug, so both plugs read the same
            // collection and the same nodes.
            super(BeanClassEnum.HEADLESS_LAYOUT);
        }
    }
}
