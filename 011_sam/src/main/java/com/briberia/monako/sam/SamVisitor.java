package com.briberia.monako.sam;

/**
 * Double dispatch used while a model file is read: a parent model hands itself to each child,
 * and the child adds itself to the parent through the overload of the parent's type.
 */
public interface SamVisitor {

	public void visit(AbstractModel v);

	public void visit(AbstractProbingDataGroup v);

	public void visit(Device v);

	public void visit(Cluster v);

	public void visit(Frame v);

	public void visit(Entity v);

	public void visit(EntityPrototype v);

	public void visit(Cardware v);

	public void visit(Equipment v);

	public void visit(RuleSet v);
}
