/*
 * Registers, once at class load, one shared javolution XMLBinding that maps each ETP protocol
 * class to the XML element name used on the wire, so reading and writing a class use the same tag.
 * The agent in this package sets this binding on both its XMLObjectReader and its XMLObjectWriter,
 * so reading and writing rely on the aliases below. Request classes carry a "-Request" suffix in
 * their element names, while the matching replies use the bare name.
 */
package com.briberia.adapters.agent.ethernettally;

import com.briberia.adapters.agent.ethernettally.protocol.AppName;
import com.briberia.adapters.agent.ethernettally.protocol.AppVersion;
import com.briberia.adapters.agent.ethernettally.protocol.Authentication;
import com.briberia.adapters.agent.ethernettally.protocol.AuthenticationRequest;
import com.briberia.adapters.agent.ethernettally.protocol.BncK;
import com.briberia.adapters.agent.ethernettally.protocol.BncV;
import com.briberia.adapters.agent.ethernettally.protocol.ETP;
import com.briberia.adapters.agent.ethernettally.protocol.EngSrc;
import com.briberia.adapters.agent.ethernettally.protocol.EngineeringSourceMap;
import com.briberia.adapters.agent.ethernettally.protocol.EngineeringSourceMapRequest;
import com.briberia.adapters.agent.ethernettally.protocol.Heartbeat;
import com.briberia.adapters.agent.ethernettally.protocol.HeartbeatRequest;
import com.briberia.adapters.agent.ethernettally.protocol.Input;
import com.briberia.adapters.agent.ethernettally.protocol.KType;
import com.briberia.adapters.agent.ethernettally.protocol.LogSrc;
import com.briberia.adapters.agent.ethernettally.protocol.LogicalSourceMap;
import com.briberia.adapters.agent.ethernettally.protocol.LogicalSourceMapRequest;
import com.briberia.adapters.agent.ethernettally.protocol.Manufacturer;
import com.briberia.adapters.agent.ethernettally.protocol.Menu;
import com.briberia.adapters.agent.ethernettally.protocol.Model;
import com.briberia.adapters.agent.ethernettally.protocol.Name;
import com.briberia.adapters.agent.ethernettally.protocol.Oled;
import com.briberia.adapters.agent.ethernettally.protocol.OutId;
import com.briberia.adapters.agent.ethernettally.protocol.Output;
import com.briberia.adapters.agent.ethernettally.protocol.OutputTally;
import com.briberia.adapters.agent.ethernettally.protocol.OutputTallyMapRequest;
import com.briberia.adapters.agent.ethernettally.protocol.PKey;
import com.briberia.adapters.agent.ethernettally.protocol.Panel;
import com.briberia.adapters.agent.ethernettally.protocol.Protocol;
import com.briberia.adapters.agent.ethernettally.protocol.ProtocolVersion;
import com.briberia.adapters.agent.ethernettally.protocol.SetComplete;
import com.briberia.adapters.agent.ethernettally.protocol.Suite;
import com.briberia.adapters.agent.ethernettally.protocol.SystemVersion;
import com.briberia.adapters.agent.ethernettally.protocol.TallySubscription;
import com.briberia.adapters.agent.ethernettally.protocol.TallySubscriptionRequest;
import com.briberia.adapters.agent.ethernettally.protocol.Type;
import com.briberia.adapters.agent.ethernettally.protocol.VPE;
import com.briberia.adapters.agent.ethernettally.protocol.VPEInputContribution;
import com.briberia.adapters.agent.ethernettally.protocol.VPEInputMapRequest;
import com.briberia.adapters.agent.ethernettally.protocol.VPEOutputContribution;
import com.briberia.adapters.agent.ethernettally.protocol.VPEOutputMapRequest;
import com.briberia.adapters.agent.ethernettally.protocol.VSrc;
import com.briberia.adapters.agent.ethernettally.protocol.Version;
import com.briberia.adapters.agent.ethernettally.protocol.VpeId;

import javolution.xml.XMLBinding;

/**
 * Holds no instance state; all access goes through the static getter.
 */
public class ETPXmlBindings {

	/**
	 * One binding for the whole JVM. The static block below fills it during class initialization,
	 * which finishes before any caller can reach getXMLBinding.
	 */
	private final static XMLBinding xmlBinding = new XMLBinding();
	
	static {
		// Envelope element. The agent wraps every outgoing packet in an ETP object and strips the
		// ETP tags from incoming text before parsing.
		xmlBinding.setAlias(ETP.class, "ETP");
		
		// Authentication handshake: the request and its child fields, then the reply element.
		xmlBinding.setAlias(AuthenticationRequest.class, "Authentication-Request");
		xmlBinding.setAlias(Protocol.class, "Protocol");
		xmlBinding.setAlias(ProtocolVersion.class, "ProtocolVersion");
		xmlBinding.setAlias(AppName.class, "AppName");
		xmlBinding.setAlias(AppVersion.class, "AppVersion");
		xmlBinding.setAlias(Suite.class, "Suite");
		xmlBinding.setAlias(Authentication.class, "Authentication");
		
		// Version and device identification elements.
		xmlBinding.setAlias(Version.class, "Version");
		xmlBinding.setAlias(Manufacturer.class,"Manufacturer");
		xmlBinding.setAlias(Model.class, "Model");
		xmlBinding.setAlias(SystemVersion.class, "SystemVersion");
		
		// Each request and reply pair from here on differs only by the "-Request" suffix, so a
		// request and a reply of the same kind are told apart by element name alone.
		xmlBinding.setAlias(TallySubscriptionRequest.class, "TallySubscription-Request"); 	
		xmlBinding.setAlias(TallySubscription.class, "TallySubscription");
				
		xmlBinding.setAlias(EngineeringSourceMapRequest.class, "EngineeringSourceMap-Request");
		xmlBinding.setAlias(EngineeringSourceMap.class, "EngineeringSourceMap");
		xmlBinding.setAlias(Type.class, "Type");
		xmlBinding.setAlias(EngSrc.class, "EngSrc");
		// These aliases differ from their class names in case and underscores, so changing them
		// changes both what is written and what is recognised on input.
		xmlBinding.setAlias(BncV.class,"BNC_V");
		xmlBinding.setAlias(BncK.class, "BNC_K");
		xmlBinding.setAlias(KType.class,"KType");
		
		xmlBinding.setAlias(LogicalSourceMapRequest.class, "LogicalSourceMap-Request");
		xmlBinding.setAlias(LogicalSourceMap.class, "LogicalSourceMap");
		xmlBinding.setAlias(LogSrc.class, "LogSrc");
		xmlBinding.setAlias(VSrc.class,"VSrc");
		xmlBinding.setAlias(PKey.class,"PKey");
		xmlBinding.setAlias(Name.class,"Name");
		xmlBinding.setAlias(Panel.class,"Panel");
		// The tag here is upper case while the class name is not; the alias, not the class name,
		// is what appears in the XML.
		xmlBinding.setAlias(Oled.class,"OLED");
		xmlBinding.setAlias(Menu.class,"Menu");
		
		// Identifier elements registered next to the VPE input and output maps that follow.
		xmlBinding.setAlias(VpeId.class, "VPE_ID");
		xmlBinding.setAlias(OutId.class, "OUT_ID");
		
		// VPE input map request and reply with their child elements.
		xmlBinding.setAlias(VPEInputMapRequest.class, "VPEInputMap-Request");  
		xmlBinding.setAlias(VPEInputContribution.class, "VPEInputContribution");
		xmlBinding.setAlias(VPE.class,"VPE");
		xmlBinding.setAlias(Input.class,"Input");

		xmlBinding.setAlias(VPEOutputMapRequest.class, "VPEOutputMap-Request");
		xmlBinding.setAlias(VPEOutputContribution.class, "VPEOutputContribution");
		xmlBinding.setAlias(Output.class, "Output");
		
		// Output tally map request and reply, plus the SetComplete element.
		xmlBinding.setAlias(OutputTallyMapRequest.class, "OutputTallyMap-Request");
		xmlBinding.setAlias(OutputTally.class,"OutputTally");
		xmlBinding.setAlias(SetComplete.class,"SetComplete");
		
		// Heartbeat pair. The agent's heartbeat task sends a HeartbeatRequest on a fixed period.
		xmlBinding.setAlias(HeartbeatRequest.class, "Heartbeat-Request");    
		xmlBinding.setAlias(Heartbeat.class, "Heartbeat");
		

	}
	
	/**
	 * Returns the shared instance, so any alias a caller adds is seen by every later reader and
	 * writer that uses it.
	 */
	public static XMLBinding getXMLBinding() {
		return xmlBinding;
	}
	
}
