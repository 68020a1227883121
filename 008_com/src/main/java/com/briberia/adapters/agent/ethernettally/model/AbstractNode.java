/*
 * Base for graph nodes. It holds the key, the name and the core link, reports real name changes to
 * the label handler, and queues itself for an off in every tally handler when built.
 * getContributors flattens the graph below a node depth-first, listing each contributor after its
 * own contributors. The result is cached until clearContributorsCache is called. Subclasses supply
 * the immediate contributors and may override tally support, label support and path.
 */
package com.briberia.adapters.agent.ethernettally.model;

import com.briberia.adapters.agent.ethernettally.ETPCore;
import com.briberia.adapters.agent.ethernettally.exceptions.CircularGraphException;
import com.briberia.adapters.agent.ethernettally.handlers.TallyHandler;
import com.briberia.adapters.agent.ethernettally.model.key.NodeKey;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public abstract class AbstractNode<T extends NodeKey> implements Node<T> {


    private final T nodeKey;
    private final ETPCore etpCore;
    private String name;
    /**
     * Null until first computed. The list returned by getContributors is this object itself.
     */
    private List<Node<? extends NodeKey>> cachedContributors;


    public AbstractNode(ETPCore etpCore, T nodeKey) {
        this.etpCore = etpCore;
        this.nodeKey = nodeKey;
        // Runs before subclass field initializers. The handlers therefore see a node whose key is
        // set but whose subclass state still has default values.
        initTally();
    }

    public T getNodeKey() {
        return nodeKey;
    }

    public NodeRegistry getNodeRegistry() {
        return etpCore.getNodeRegistry();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        // Null-safe comparison, so only a real change queues a label update.
        if (!StringUtils.equals(this.name, name)) {
            this.name = name;
            etpCore.getLabelHandler().updateName(this);
        }
    }

    public List<Node<? extends NodeKey>> getContributors() throws CircularGraphException {
        return getContributors(new ArrayList<Node<? extends NodeKey>>());
    }


    /**
     * A finished node returns its cache before the visited check. The check therefore fires only
     * for a node still being expanded, which means a cycle. Shared contributors appear once per
     * route: with A→B, A→C and both B and C→D, A yields [D, B, D, C].
     */
    public List<Node<? extends NodeKey>> getContributors(List<Node<? extends NodeKey>> visited) throws CircularGraphException {
        if (cachedContributors != null) {
            return cachedContributors;
        }

        if (visited.contains(this)) {
            throw new CircularGraphException("Could not get the Contributors of Node '" + this + "', since it has already been visited. [History=" + visited + "]");
        }
        visited.add(this);
        List<Node<? extends NodeKey>> localContributors = new ArrayList<Node<? extends NodeKey>>();
        List<Node<? extends NodeKey>> immediateContributors = getImmediateContributors();
        for (Node<? extends NodeKey> node : immediateContributors) {
            localContributors.addAll(node.getContributors(visited));
            localContributors.add(node);
        }
        cachedContributors = localContributors;
        return cachedContributors;
    }

    protected abstract List<Node<? extends NodeKey>> getImmediateContributors();


    public void clearContributorsCache() {
        if (cachedContributors != null) {
            // Clearing empties the very list earlier callers received. Parents copied its contents
            // with addAll, so their caches are untouched and stay stale until cleared too.
            cachedContributors.clear();
            cachedContributors = null;
        }
    }

    public boolean isTallySupported() {
        return true;
    }

    public void setTallyOn(int tallyId) {
        etpCore.getTallyHandler(tallyId).setTallyOn(this);
    }

    public void initTally() {
        TallyHandler [] tallyHandlers = etpCore.getTallyHandlers();
        if (tallyHandlers != null) {
            for (TallyHandler tallyHandler : tallyHandlers) {
                tallyHandler.setTallyOff(this);
            }
        }
    }

    public boolean isLabelSupported() {
        return false;
    }


    /**
     * Returns a new mutable list so subclasses can append their own elements.
     */
    public List<String> getPath() {
        return new ArrayList<String>();
    }

    protected ETPCore getETPCore() {
        return etpCore;
    }

    @Override
    public String toString() {
        StringBuilder str = new StringBuilder();

        str.append("    name:" + getName() + "\n");
        str.append("    Key:\n" + nodeKey.toString());

        return str.toString();
    }

}
