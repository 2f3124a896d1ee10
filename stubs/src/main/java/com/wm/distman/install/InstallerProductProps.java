// Stand-in for the installer host: not the host's own code, only what this project calls.
package com.wm.distman.install;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * The products the installer knows of, given as properties: {@code <product id>=<node name>,
 * <enabled true|false>,<local|remote>}.
 */
public class InstallerProductProps {
    private final Properties products;

    public InstallerProductProps(Properties products) {
        this.products = products;
    }

    public String[] getRemoteProducts() {
        return list("remote");
    }

    public String[] getLocalProducts() {
        return list("local");
    }

    public String getNodeName(String product) {
        return field(product, 0);
    }

    public boolean productIsEnabled(String product) {
        return Boolean.parseBoolean(field(product, 1));
    }

    private String[] list(String where) {
        List<String> ids = new ArrayList<String>();
        for (String id : products.stringPropertyNames()) {
            if (where.equals(field(id, 2))) {
                ids.add(id);
            }
        }
        java.util.Collections.sort(ids);
        return ids.toArray(new String[0]);
    }

    private String field(String product, int index) {
        String[] fields = products.getProperty(product, "").split(",");
        return index < fields.length ? fields[index].trim() : "";
    }
}
