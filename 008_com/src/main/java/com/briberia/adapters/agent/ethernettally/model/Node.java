package com.briberia.adapters.agent.ethernettally.model;

import com.briberia.adapters.agent.ethernettally.exceptions.CircularGraphException;
import com.briberia.adapters.agent.ethernettally.model.key.NodeKey;

import java.util.List;

/**
 * A node in the tally graph, identified by a key of type T; the nodes that contribute to it can be
 * cached and walked through getContributors.
 */
public interface Node<T extends NodeKey> {

    public String getName();

    public List<Node<? extends NodeKey>> getContributors() throws CircularGraphException;

    public List<Node<? extends NodeKey>> getContributors(List<Node<? extends NodeKey>> history) throws CircularGraphException;

    /**
     * Drops the cached contributors so that the next getContributors call recomputes them.
     */
    public void clearContributorsCache();

    public T getNodeKey();

    public void setTallyOn(int tallyOn);

    public boolean isTallySupported();

    public boolean isLabelSupported();

    /**
     * Returns the tree-path of the node. The root part is first and the deepest node last.
     *
     * @return List that contains the name of every node in the path of the node.
     */
    List<String> getPath();
}
