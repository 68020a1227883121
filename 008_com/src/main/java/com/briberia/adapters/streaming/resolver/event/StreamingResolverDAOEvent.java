/*
 * Describes a database change to one kind of bean; the four static factories are the only way to
 * build it, and each maps the bean class to its matching resolver event type so listeners
 * subscribe per bean kind. Add and update events carry the bean and its UUID, delete carries only
 * the UUID, and update-all carries neither.
 */
package com.briberia.adapters.streaming.resolver.event;

import com.briberia.monako.data.bean.Bean;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.store.hibernatedb.event.DatabaseEventTypeEnum;

/**
 * StreamingResolver event for database changes of beans (add, update, delete, update all).
 */
public class StreamingResolverDAOEvent<T extends Bean> extends StreamingResolverEvent {

  private final DatabaseEventTypeEnum daoEvent;
  private final T bean;
  private final String uuid;

  /**
   * Reads the UUID from the bean itself, so passing a null bean throws a NullPointerException
   * here.
   */
  static public <T extends Bean> StreamingResolverDAOEvent<T> createDAOAddEvent(BeanClassEnum<T> beanType, T bean) {
    // If beanType has no matching constant the event type is null, and the dispatcher then finds
    // listeners only if some were registered under a null type.
    return new StreamingResolverDAOEvent<T>(StreamingResolverEventType.getStreamingResolverDaoEventType(beanType), DatabaseEventTypeEnum.ADD, bean, bean.getUUID());
  }

  static public <T extends Bean> StreamingResolverDAOEvent<T> createDAOUpdateEvent(BeanClassEnum<T> beanType, T bean) {
    return new StreamingResolverDAOEvent<T>(StreamingResolverEventType.getStreamingResolverDaoEventType(beanType), DatabaseEventTypeEnum.UPDATE, bean, bean.getUUID());
  }

  /**
   * The bean no longer exists, so only its UUID is kept and getBean returns null.
   */
  static public <T extends Bean> StreamingResolverDAOEvent<T> createDAODeleteEvent(BeanClassEnum<T> beanType, String uuid) {
    return new StreamingResolverDAOEvent<T>(StreamingResolverEventType.getStreamingResolverDaoEventType(beanType), DatabaseEventTypeEnum.DELETE, null, uuid);
  }

  /**
   * Signals that any bean of this type may have changed; both getBean and getUuid return null.
   */
  static public <T extends Bean> StreamingResolverDAOEvent<T> createDAOUpdateAllEvent(BeanClassEnum<T> beanType) {
    return new StreamingResolverDAOEvent<T>(StreamingResolverEventType.getStreamingResolverDaoEventType(beanType), DatabaseEventTypeEnum.UPDATEALL, null, null);
  }

  private StreamingResolverDAOEvent(StreamingResolverEventType eventType, DatabaseEventTypeEnum daoEvent, T bean, String uuid) {
    super(eventType);

    this.daoEvent = daoEvent;
    this.bean = bean;
    this.uuid = uuid;
  }

  public DatabaseEventTypeEnum getDaoEvent() {
    return daoEvent;
  }

  public T getBean() {
    return bean;
  }

  public String getUuid() {
    return uuid;
  }

  @Override
  public String toString() {
    StringBuffer buff = new StringBuffer(super.toString());
    buff.append(" - DAOEvent: ");
    buff.append(daoEvent);
    buff.append(" - Uuid: ");
    buff.append(uuid);
    buff.append(" - Bean: ");
    buff.append(bean);

    return buff.toString();
  }
}
