// Stand-in for LitePal's ClusterQuery: the select / where / order chain that ends in find.
package org.litepal.crud;

import java.util.List;

public class ClusterQuery {

    String[] columns;
    private String[] conditions;
    private String orderBy;

    /** conditions: a where clause with ? placeholders, followed by the values bound to them. */
    public ClusterQuery where(String... conditions) {
        this.conditions = conditions;
        return this;
    }

    public ClusterQuery order(String column) {
        orderBy = column;
        return this;
    }

    /**
     * Unlike LitePal's ClusterQuery, this chain has no limit, offset or count step.
     */
    public <T> List<T> find(Class<T> modelClass) {
        return DataSupport.query(modelClass, columns, conditions, orderBy);
    }
}
