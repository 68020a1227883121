/*
 * RouterLocator subclass that adds nothing to its parent.
 */
package com.briberia.adapters.agent.router.locator;

class NullRouterLocator extends RouterLocator
{
}
