/*
 * Shows one word per row, using the first string of each inner list. When the TTS module is
 * enabled, each row also gets TTS icons and a tap-to-speak listener. The module is looked up by
 * name on every bind, so a change in its enabled state shows on the next bind.
 */
package com.ralderia.view.propertybar.adapter;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.AppModule;
import com.ralderia.read.tts.TtsModule;

import java.util.List;

public class WordGroupAdapter extends RecyclerView.Adapter {
    AppModule ttsEngine;
    /**
     * Each inner list must hold at least one string, because only element 0 is read.
     */
    List<List<String>> wordLists;
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        bindHolder((WordViewHolder) vh,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }

    public WordGroupAdapter(List<List<String>> wordList){
        this.wordLists = wordList;
    }

    public WordViewHolder createHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.item_word, parent, false);

        return new WordViewHolder(v,viewType);

    }

    @Override
    public int getItemCount() {
        return wordLists.size();
    }

    public void bindHolder(WordViewHolder holder, final int position) {
        holder.wordText.setText(wordLists.get(position).get(0));

        //TTS
        ttsEngine = AppContext.getInstance().getModuleByName("Foxit_TTS");
        final TtsModule ttsEngine1 = ((TtsModule) ttsEngine);
        if (!ttsEngine1.isEnabled()){
            // With TTS off, the text's compound drawables are removed and the click listener is
            // cleared.
            holder.wordText.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
            holder.wordText.setOnClickListener(null);
        }else {
            // This restores the drawables saved when the holder was made, so a recycled holder
            // whose icons were stripped while TTS was off gets them back.
            holder.wordText.setCompoundDrawablesWithIntrinsicBounds(holder.icons[0],holder.icons[1],holder.icons[2],holder.icons[3]);
            holder.wordText.setOnClickListener(new WordClickListener(this, position, ttsEngine1));
        }
    }

    class WordViewHolder extends RecyclerView.ViewHolder {
        TextView wordText;
        Drawable[] icons;

        public WordViewHolder(View v, int position) {
            super(v);
            wordText = (TextView) v.findViewById(R.id.tv_word);
            // These are captured once from the inflated layout, in left, top, right, bottom order,
            // before any bind can clear them.
            icons = wordText.getCompoundDrawables();
        }
    }
}
