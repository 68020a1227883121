package com.briberia.store.hibernatedb.util;

/**
 * Tells which beans an export to another database takes.
 */
public interface ExportDataValidator {

    /** @return true if the bean may be exported at all */
    boolean isExportable(String beantype, String uuid);

    /** @return true if the bean's data is valid for the target */
    boolean isDataValid(String beantype, String uuid);
}
