package com.briberia.monako.dao.url.protocol.miranda.data.access;

import com.briberia.monako.dao.DaoUrlEncoder;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.BinaryBean;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

/**
 * Handler of the bean URL protocol (found through java.protocol.handler.pkgs or
 * DaoURLStreamHandlerFactory): binary beans get their binary content, the others their XML,
 * text or SMIL layout.
 */
public class Handler extends URLStreamHandler {

    @Override
    protected URLConnection openConnection(URL url) throws IOException {
        BeanClassEnum<?> type = DaoUrlEncoder.getInstance().decodeBeanType(url);
        if (type != null && BinaryBean.class.isAssignableFrom(type.getBeanClass())) {
            return new BinaryBeanDaoUrlConnection(url);
        }
        return new BeanDaoUrlConnection(url);
    }
}
