/*
 * Declares the one accessor that persisted data objects share: returning their Bean.
 */
package com.briberia.medit.persistence.data;

import com.briberia.monako.data.bean.Bean;

public interface Data {
	Bean getBean();
}
