/*
 * Each time the shared music player completes, the loop count goes down by one, and the player
 * restarts until the count reaches zero.
 */
package unnamed;

import android.media.MediaPlayer;

class LoopListener
	    implements MediaPlayer.OnCompletionListener
	  {
		 final AndroidSound sound;
		 LoopListener(AndroidSound sound){
			 this.sound=sound;
		 }
	    @Override
	    public void onCompletion(MediaPlayer mediaPlayer)
	    {
	      // For example, loop 3 plays three times: the completions leave 2, then 1, then 0, which
	      // stops the player.
	      sound.loop -=1;

	      if (sound.loop == 0)
	    	  AndroidSound.musicPlayer.stop();
	      else
	      AndroidSound.musicPlayer.start();
	    }
	  }
