/*
 * Lists word groups: each row shows a group's title and a nested vertical RecyclerView whose
 * WordGroupAdapter renders that group's words. setData must supply the list before the
 * RecyclerView asks for the count, because getItemCount reads it directly.
 */
package com.ralderia.view.propertybar.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class WordTypeAdapter extends RecyclerView.Adapter {
    private ArrayList<Map<String, List<List<String>>>> typeGroups;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        bindHolder((WordTypeViewHolder) vh, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public void setData(ArrayList<Map<String, List<List<String>>>> typeGroups) {
        this.typeGroups = typeGroups;
    }

    public WordTypeViewHolder createHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.item_word_type, parent, false);

        return new WordTypeViewHolder(v, viewType);
    }

    @Override
    public int getItemCount() {
        return typeGroups.size();
    }

    /**
     * Each map is read as one title plus its word lists. With several entries, the last one the
     * iteration yields sets both the title and the adapter. With none, the holder keeps the title
     * and adapter from its previous bind.
     */
    public void bindHolder(WordTypeViewHolder holder, final int position) {
        Map<String, List<List<String>>> typeGroup = typeGroups.get(position);
        // A new vertical layout manager and a new adapter are made on every bind instead of being
        // kept with the holder.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(AppContext.getInstance().getApplicationContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        holder.wordList.setLayoutManager(linearLayoutManager);
        Set<Entry<String, List<List<String>>>> entries = typeGroup.entrySet();
        for (Entry<String, List<List<String>>> entry : entries) {
            // Appending "" turns a null key into the text "null".
            holder.typeText.setText(entry.getKey() + "");
            holder.wordAdapter = new WordGroupAdapter(entry.getValue());
        }
        holder.wordList.setAdapter(holder.wordAdapter);
    }

    class WordTypeViewHolder extends RecyclerView.ViewHolder {
        TextView typeText;
        RecyclerView wordList;
        WordGroupAdapter wordAdapter;

        public WordTypeViewHolder(View v, int position) {
            super(v);
            typeText = (TextView) v.findViewById(R.id.tv_word_type);
            wordList = (RecyclerView) v.findViewById(R.id.rv_word);
        }
    }
}
