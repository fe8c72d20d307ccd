/*
 * Receives the binding to the audio play service. Once connected, it stores the service on the
 * handler and builds a phone state receiver wired to that service. Disconnection changes nothing.
 */
package com.ralderia.annot.multimedia;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class AudioServiceConnection implements ServiceConnection
{
    final AudioServiceController owner;
    
    AudioServiceConnection( AudioServiceController owner )
    {
        this.owner = owner;
    }
    
    @Override
    public void onServiceConnected( ComponentName name, IBinder service )
    {
        // The binder is cast to MM_AudioPlayService.ServiceBinder, so this works only for a
        // binding made to that service, as AudioServiceController makes.
        owner.view.audioService = ( (MM_AudioPlayService.ServiceBinder)service )
                .getService();
        owner.view.phoneStateReceiver = new MM_PhoneStateBroadCastReceiver();
        owner.view.phoneStateReceiver.setAudioService( owner.view.audioService );
    }

    @Override
    public void onServiceDisconnected( ComponentName name )
    {
    }
}
