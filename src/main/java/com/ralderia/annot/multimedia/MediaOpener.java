/*
 * Decides by file extension how to open an attached media file: formats on its supported list play
 * in PlayActivity, and anything else goes to MediaUtil.openFile. It also tells audio files apart.
 * Extension matching is case-sensitive, and some formats count as supported only from a minimum
 * SDK level.
 */
package com.ralderia.annot.multimedia;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

import com.ralderia.app.AppContext;
import com.ralderia.app.util.MediaUtil;
import com.ralderia.app.util.StringUtil2;

public class MediaOpener
{
    public void openMedia( Activity activity, String path )
    {
        int index = path.lastIndexOf('.');
        // A path without a dot opens nothing.
        if(index < 0) return ;
        String extension = path.substring(index+1);
        if(isSupportedExtension(extension))
        {
            Intent intent = new Intent();
            // The intent's target class is resolved against the reader's main activity, but the
            // intent is started from the activity passed in.
            intent.setClass(AppContext.getInstance().getReaderContext().getMainFrame().getActivity(), PlayActivity.class);
            intent.putExtra("Path", path);
            activity.startActivity(intent);
        }
        else
        {
            MediaUtil.openFile(activity, path);
        }
    }
    
    public boolean isMediaFile(String path){
    	int index = path.lastIndexOf('.');
        if(index < 0) return false;
        path = path.substring(index+1);
        // True only for extensions that are both supported and audio: "song.mp3" gives "mp3" and
        // true, while "clip.mp4" is supported but not audio, so false.
        return isSupportedExtension(path) && isAudioExtension(path);
    }
    
    private boolean isAudioExtension( String extension ){
    	if(StringUtil2.isEmpty((CharSequence) extension)) return false;
    	boolean is_audio_extension = extension.equals("m4a")||extension.equals("mp3")||extension.equals("mid")||
    			extension.equals("aac")||extension.equals("flac");
    	return is_audio_extension;
    }
    
    private boolean isSupportedExtension( String extension )
    {
        if(StringUtil2.isEmpty((CharSequence) extension)) return false;
        
        boolean supported = extension.equals("3gp")||extension.equals("mp4")||extension.equals("m4a")||
                        extension.equals("mp3")||extension.equals("mid")||extension.equals("xmf")||
                        extension.equals("mxmf")||extension.equals("rtttl")||extension.equals("rtx")||
                        extension.equals("ota")||extension.equals("imy")||extension.equals("ogg")||
                        extension.equals("wav")||
                        extension.equals("jpg")||extension.equals("gif")||
                        extension.equals("png")||extension.equals("bmp");
        
        // Formats outside the fixed list are accepted by SDK level: aac and flac from 12, ts from
        // 11, mkv and webp from 14. So "aac" on SDK 11 is rejected.
        if(!supported){
        	if(extension.equals("aac")||extension.equals("flac")){
        		if(Build.VERSION.SDK_INT >= 12) return true;
				else return false;
        	}else if(extension.equals("ts")){
        		if(Build.VERSION.SDK_INT >= 11) return true;
        		else return false;
        	}else if(extension.equals("mkv")||extension.equals("webp")){
        		if(Build.VERSION.SDK_INT >= 14) return true;
        		else return false;
        	}
    		return false;
        }
        return supported;
    }


}
