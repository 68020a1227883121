package com.briberia.medit.framework;

import com.briberia.medit.persistence.PersistableType;
import com.briberia.monako.data.bean.Bean;
import com.jgraph.editor.JGraphEditorFile;

/**
 * A file of the editor model that stands for a bean of the database: its name is the bean's
 * friendly name, its path the bean's path.
 */
public class MEditFile extends JGraphEditorFile {
    private static final long serialVersionUID = 1L;

    private final Bean bean;
    private final PersistableType persistableType;

    public MEditFile(Bean bean, PersistableType persistableType) {
        super(bean.getFriendlyName());
        this.bean = bean;
        this.persistableType = persistableType;
    }

    public Bean getBean() {
        return bean;
    }

    public PersistableType getPersistableType() {
        return persistableType;
    }

    public String getUuid() {
        return bean.getUUID();
    }

    public String getName() {
        return bean.getFriendlyName();
    }

    public void setName(String name) {
        bean.setFriendlyName(name);
        setFilename(name);
    }

    public String getFilePath() {
        return bean.getPath();
    }
}
