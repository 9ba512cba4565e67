package com.milalia.tracker.user.login;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.milalia.tracker.R;
import com.welrevo.mvpbase.presentation.SimpleViewHolder;

import java.io.Serializable;

import me.yokeyword.indexablerv.IndexableAdapter;
import me.yokeyword.indexablerv.IndexableEntity;

/**
 * The calling codes of PhoneAreaActivity, grouped under the first letter of the region's name.
 */
public class AreaAdapter extends IndexableAdapter<AreaAdapter.AreaEntity> {

    /**
     * Both holder kinds are SimpleViewHolder, so content binding can look views up by id.
     */
    @Override
    public RecyclerView.ViewHolder onCreateTitleViewHolder(ViewGroup parent) {
        return new SimpleViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_area_title, parent, false));
    }

    @Override
    public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent) {
        return new SimpleViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_area, parent, false));
    }

    /**
     * item_area_title's root must be a TextView, because the title is set on itemView directly.
     */
    @Override
    public void onBindTitleViewHolder(RecyclerView.ViewHolder holder, String indexTitle) {
        ((TextView) holder.itemView).setText(indexTitle);
    }

    @Override
    public void onBindContentViewHolder(RecyclerView.ViewHolder holder, AreaEntity entity) {
        // This cast holds because onCreateContentViewHolder only creates SimpleViewHolders.
        SimpleViewHolder viewHolder = (SimpleViewHolder) holder;
        // The flag and the name share one view, joined by a space.
        viewHolder.getView(R.id.area_name, TextView.class).setText(entity.flag + " " + entity.name);
        viewHolder.getView(R.id.area_code, TextView.class).setText(entity.getZone());
    }

    /**
     * One region; it goes back to the login screen in the result intent.
     */
    public static class AreaEntity implements IndexableEntity, Serializable {

        /**
         * The fields are final and the class is Serializable so that the entity travels whole as a
         * result extra, which LoginActivity reads with getSerializableExtra.
         */
        private final String flag;
        private final String name;
        private final String pinyin;
        private final String callingCode;

        public AreaEntity(String flag, String name, String pinyin, String callingCode) {
            this.flag = flag;
            this.name = name;
            this.pinyin = pinyin;
            this.callingCode = callingCode;
        }

        /**
         * The calling code as the login form shows and sends it, e.g. "+86".
         */
        public String getZone() {
            // The calling code is stored without its plus: "86" gives "+86".
            return "+" + callingCode;
        }

        @Override
        public String getFieldIndexBy() {
            // PhoneAreaActivity gives no pinyin; the name is then what the index is taken from.
            return pinyin != null ? pinyin : name;
        }
    }
}
