/*
 * Builds a new equipment factory on every call, by reflection from the class named in a system
 * property.
 */
package com.briberia.icontrol.system;

/**
 * Gives the equipment factory named by the system property
 * com.briberia.icontrol.system.EquipmentFactoryManager.factoryImpl.
 */
public final class EquipmentFactoryManager
{
  public static final String FACTORY_PROPERTY = EquipmentFactoryManager.class.getName() + ".factoryImpl";

  private EquipmentFactoryManager()
  {
  }

  public static EquipmentFactory getFactory()
  {
    String name = System.getProperty(FACTORY_PROPERTY);
    // A missing property fails at once rather than returning a null factory.
    if (name == null)
      throw new IllegalStateException("System property " + FACTORY_PROPERTY + " is not set");
    try
    {
      // The class needs an accessible no-argument constructor. Any reflection failure is wrapped
      // in IllegalStateException.
      return (EquipmentFactory) Class.forName(name).getDeclaredConstructor().newInstance();
    }
    catch (ReflectiveOperationException e)
    {
      throw new IllegalStateException("Cannot create equipment factory " + name, e);
    }
  }
}
