package com.briberia.monako.dao;

import com.briberia.monako.dao.url.protocol.miranda.data.access.Handler;
import com.briberia.monako.data.bean.BeanClassEnum;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * Encodes and decodes bean URLs: {@code miranda.data.access:/<bean type>/<uuid>} (an empty host
 * means the local DAO). Query parameters such as {@code ?headID=} may follow.
 */
public final class DaoUrlEncoder {

    public static final String PROTOCOL = "miranda.data.access";

    private static final DaoUrlEncoder INSTANCE = new DaoUrlEncoder();

    private DaoUrlEncoder() {
    }

    public static DaoUrlEncoder getInstance() {
        return INSTANCE;
    }

    public URL encodeBeanUrl(BeanClassEnum<?> type, String uuid) throws MalformedURLException {
        try {
            return new URL(null, PROTOCOL + ":/" + type.getName() + "/" + URLEncoder.encode(uuid, "UTF-8"), new Handler());
        } catch (UnsupportedEncodingException e) {
            throw new MalformedURLException(e.getMessage());
        }
    }

    /**
     * @return the bean type of the URL, or null if it is no bean URL
     */
    public BeanClassEnum<?> decodeBeanType(URL url) {
        String[] parts = split(url);
        return parts == null ? null : BeanClassEnum.getEnum(parts[0]);
    }

    /**
     * @return the uuid of the URL, or null if it is no bean URL
     */
    public String decodeUuid(URL url) {
        String[] parts = split(url);
        if (parts == null) {
            return null;
        }
        try {
            return URLDecoder.decode(parts[1], "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return parts[1];
        }
    }

    private String[] split(URL url) {
        if (url == null || !PROTOCOL.equals(url.getProtocol())) {
            return null;
        }
        String path = url.getPath();
        if (path.startsWith("/")) {
            path = path.substring(1);
        }
        int slash = path.indexOf('/');
        if (slash <= 0) {
            return null;
        }
        return new String[] { path.substring(0, slash), path.substring(slash + 1) };
    }
}
