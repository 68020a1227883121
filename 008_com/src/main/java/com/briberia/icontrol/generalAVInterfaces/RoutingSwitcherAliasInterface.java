package com.briberia.icontrol.generalAVInterfaces;

/**
 * A routing switcher that keeps aliases for its sources and destinations.
 */
public interface RoutingSwitcherAliasInterface extends RoutingSwitcherInterface
{
}
