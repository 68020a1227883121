package com.briberia.adapter.vroom.proxy;

import com.briberia.adapter.vroom.message.Message;
import com.briberia.adapter.vroom.message.Result;

import java.net.URI;
import java.net.URL;

/**
 * What the frame server asks of the application that runs on a display head (reached through
 * its HeadProxyMBean): layouts, fullscreen zones, the room and messages.
 */
public interface HeadApplication {

	/** Loads the layout at the given DAO URL on this head. */
	void loadHeadLayout(String layoutUrl);

	/** Shows a fullscreen layout in the part of a fullscreen zone that lies on this head. */
	void showFullscreen(FullscreenZoneInfo zoneInfo, URL fullscreenLayoutUrl, URI channelUri);

	/** Hides the fullscreen layout of the given zone. */
	void hideFullscreen(String fullscreenZoneUuid);

	/** @return the URI of the channel assigned to the named widget, or null */
	String getChannelUri(String widgetName);

	/** Sets the room (DAO URL of the room bean) this head belongs to. */
	void setRoom(URL roomUrl);

	/** @return the head's answer to the message */
	Result handleMessage(Message message);
}
