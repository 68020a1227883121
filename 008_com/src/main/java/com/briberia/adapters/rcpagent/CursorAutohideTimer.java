/*
 * Hides a session's cursor once reset has not been called for timeout milliseconds. A background
 * Timer checks once a second, starting after one second. hiden ensures hideCursor runs once per
 * idle period, and reset clears it so the next expiry hides again. The check and reset both lock
 * this instance. destroy hides the cursor and stops the timer.
 */
package com.briberia.adapters.rcpagent;

import java.util.Timer;
import java.util.TimerTask;

public class CursorAutohideTimer {
      Timer timer;
      private long lastActive = System.currentTimeMillis();
      private Session session;
      private int timeout;
      public boolean hiden=false;

      public CursorAutohideTimer(Session session, int timeout) {

          this.session = session;
          this.timeout = timeout;
          timer = new Timer("CursorAutohide Timer");
          timer.schedule(new RemindTask(), 1000, 1000);//start after one second and then repeat every second
      }

      class RemindTask extends TimerTask {
          public void run() {
            synchronized (CursorAutohideTimer.this) {

              // For example, with timeout 5000, the first tick at or after 5000 ms past the last
              // reset hides the cursor.
              long expirationTime = lastActive + timeout;

              if (System.currentTimeMillis() >= expirationTime) {
                  if(!hiden) {
                      session.hideCursor();
                      hiden = true;
                  }
              }
            }
          }
      }

      public synchronized void reset(){
          lastActive = System.currentTimeMillis();
          hiden = false;
      }

      public void destroy(){
          session.hideCursor();
          hiden = true;
          timer.cancel();
      }
}
