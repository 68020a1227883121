package com.briberia.adapters.rcpagent;

import java.io.IOException;

/**
 * Writes replies and messages to the RCP client
 *
 */
public interface RcpWriter {
   /**
    * Send command completed
    * @param code
    */
   public void sendCommandCompleted(short code);
   
   /**
    * Send command completed
    * @param code
    * @param value
    */
   public void sendCommandCompleted(short code, int value);

   /**
    * Send command completed override
    * @param code
    * @param value
    */
   public void sendCommandCompletedOverride(short code, int value);
   
   /**
    * Send login reply.
    * 
    * @param replyCode Reply Code
    * @throws IOException 
    */
   public void loginReply(byte replyCode) throws IOException;

   /**
    * Send login reply.
    * 
    * @param replyCode Reply Code
    * @param vOMsgPort VirtualOutMsgPort
    * @throws IOException 
    */
   public void loginReply(byte replyCode, int vOMsgPort) throws IOException;
   
   /**
    * Send keep alive packet.
    * @throws IOException
    */
   public void sendKeepAlive() throws IOException;
   
   /**
    * Send message
    * @param type
    * @param msg
    */
   public void sendMessage(boolean type, String msg);

}
