/*
 * Holds the current MyDynamicWidgetListModel and lets each widget build and bind its own row.
 * getItemViewType asks the MyMapperContext for a view type per widget class and layout, and
 * remembers the widget as the prototype that onCreateViewHolder uses for that type.
 * onBindViewHolder records which widget a holder shows, so onViewRecycled can hand the holder back
 * to that widget. setModel and updateData replace the model and redraw every row.
 * updateDataUsingDiff dispatches only the changes.
 */
package cz.jalmevel.et_kutils.widgetBase;

import android.content.Context;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.WeakHashMap;

import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget;

/**
 * Shows the widgets of a MyDynamicWidgetListModel: each widget creates its holder and binds it.
 * Written in Java so that callers can use both {@code adapter.model} and {@code adapter.getModel()}.
 */
public class MyDynamicWidgetRecyclerAdapter extends RecyclerView.Adapter<MyDynamicWidget.DynamicViewHolder> {
    private final Context context;
    private final MyMapperContext mapperContext;
    private MyDynamicWidgetListModel model = new MyDynamicWidgetListModel();
    /**
     * View type to the last widget seen with it; RecyclerView asks getItemViewType for a position
     * before creating a holder of that type, so the lookup in onCreateViewHolder finds an entry.
     */
    private final SparseArray<MyDynamicWidget<MyDynamicWidget.DynamicViewHolder>> prototypes = new SparseArray<>();
    /**
     * Weak keys, so holders the RecyclerView lets go of don't stay in the map.
     */
    private final WeakHashMap<MyDynamicWidget.DynamicViewHolder, MyDynamicWidget<MyDynamicWidget.DynamicViewHolder>> bound = new WeakHashMap<>();

    public MyDynamicWidgetRecyclerAdapter(@NonNull Context context, @NonNull MyMapperContext mapperContext) {
        this.context = context;
        this.mapperContext = mapperContext;
    }

    @NonNull
    public MyDynamicWidgetListModel getModel() {
        return model;
    }

    public void setModel(@NonNull MyDynamicWidgetListModel model) {
        this.model = model;
        notifyDataSetChanged();
    }

    /** Shows these widgets instead of the current ones. */
    public void updateData(@NonNull List<? extends MyDynamicWidget<MyDynamicWidget.DynamicViewHolder>> widgets) {
        setModel(toModel(widgets));
    }

    /** Rebinds one widget that is shown. */
    public void updateWidget(@NonNull MyDynamicWidget<?> widget) {
        // indexOf uses the widget's equals; a widget not in the model is ignored.
        int index = model.indexOf(widget);
        if (index >= 0) notifyItemChanged(index);
    }

    /** Shows these widgets, animating only what changed (same class and idString = same item; hash = same contents). */
    public void updateDataUsingDiff(@NonNull List<? extends MyDynamicWidget<MyDynamicWidget.DynamicViewHolder>> widgets) {
        final MyDynamicWidgetListModel oldModel = model;
        final MyDynamicWidgetListModel newModel = toModel(widgets);
        DiffUtil.DiffResult diff = DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override public int getOldListSize() { return oldModel.size(); }
            @Override public int getNewListSize() { return newModel.size(); }

            @Override public boolean areItemsTheSame(int oldPos, int newPos) {
                MyDynamicWidget<?> o = oldModel.get(oldPos), n = newModel.get(newPos);
                // The same instance is the same item.
                if (o == n) return true;
                // Different instances match only by class and a non-empty idString; widgets with
                // an empty idString count as new, so they are removed and inserted rather than
                // changed.
                return o.getClass() == n.getClass() && !o.getIdString().isEmpty() && o.getIdString().equals(n.getIdString());
            }

            @Override public boolean areContentsTheSame(int oldPos, int newPos) {
                MyDynamicWidget<MyDynamicWidget.DynamicViewHolder> o = oldModel.get(oldPos);
                // A widget kept as the same instance is reported as changed and therefore rebound;
                // different instances compare through the old widget's areContentsTheSame.
                return o == newModel.get(newPos) ? false : o.areContentsTheSame(newModel.get(newPos));
            }
        });
        // The model is swapped before dispatching, so calls RecyclerView makes while applying the
        // changes already read the new list.
        model = newModel;
        diff.dispatchUpdatesTo(this);
    }

    private MyDynamicWidgetListModel toModel(List<? extends MyDynamicWidget<MyDynamicWidget.DynamicViewHolder>> widgets) {
        // A MyDynamicWidgetListModel is used as it is, not copied, so later changes to the
        // caller's list change what the adapter shows.
        if (widgets instanceof MyDynamicWidgetListModel) return (MyDynamicWidgetListModel) widgets;
        MyDynamicWidgetListModel m = new MyDynamicWidgetListModel();
        m.addAll(widgets);
        return m;
    }

    @Override
    public int getItemViewType(int position) {
        MyDynamicWidget<MyDynamicWidget.DynamicViewHolder> widget = model.get(position);
        // Example: two widgets of one class with different layouts get two types, while the same
        // class and layout share one.
        int type = mapperContext.viewTypeOf(widget.getClassName(), widget.getViewLayoutId());
        prototypes.put(type, widget);
        return type;
    }

    @NonNull
    @Override
    public MyDynamicWidget.DynamicViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The prototype only creates the holder; the widget at the bound position fills it in.
        return prototypes.get(viewType).getViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull MyDynamicWidget.DynamicViewHolder holder, int position) {
        MyDynamicWidget<MyDynamicWidget.DynamicViewHolder> widget = model.get(position);
        // The widget decides whether its holder may be reused for other rows.
        holder.setIsRecyclable(widget.isRecyclable());
        bound.put(holder, widget);
        widget.bindView(holder);
    }

    @Override
    public void onViewRecycled(@NonNull MyDynamicWidget.DynamicViewHolder holder) {
        // remove, so a recycled holder no longer counts as bound; a holder never bound has no
        // widget to tell.
        MyDynamicWidget<MyDynamicWidget.DynamicViewHolder> widget = bound.remove(holder);
        if (widget != null) widget.onViewRecycled(holder);
    }

    @Override
    public int getItemCount() {
        return model.size();
    }
}
