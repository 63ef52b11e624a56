/*
 * A base screen for picking something to recommend in a chat. The subclass supplies the title,
 * whether search is shown, how rows load and what a tap does. load is expected to call show with
 * the row texts, and show replaces the list and toggles the empty view. onCreate wires everything
 * and triggers the first load with an empty word.
 */
package com.eltavel.module.onlineoutser.ui.activity

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.eltavel.module.onlineoutser.R
import com.eltavel.module.onlineoutser.model.IMRecommendDoctorsServicesViewModel

/**
 * What the chat recommends to the order's patient: a list (searchable where the screen asks) of
 * rows; a tap recommends the row's doctor, service or article.
 */
abstract class RecommendListActivity : AppCompatActivity() {
    /**
     * Scoped to this activity through ViewModelProvider, so subclasses share one instance that
     * survives configuration changes.
     */
    protected lateinit var viewModel: IMRecommendDoctorsServicesViewModel
    protected val admId: String by lazy { intent.getStringExtra("admId") ?: "" }
    /**
     * Shared between show, which replaces the contents, and the adapter, which reads them by
     * position.
     */
    private val rows = mutableListOf<String>()
    private lateinit var list: RecyclerView
    private lateinit var search: EditText

    /** The screen's title. */
    protected abstract fun screenTitle(): String

    /** Whether the list is searched by a word. */
    protected open fun searchable(): Boolean = false

    /** Loads the rows for the word (empty: all); show(...) shows them. */
    protected abstract fun load(word: String)

    /** The row at position was tapped. */
    protected abstract fun pick(position: Int)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_im_recommend_list)
        title = screenTitle()
        // Assigned before load("") runs, so subclasses may use it in load.
        viewModel = ViewModelProvider(this).get(IMRecommendDoctorsServicesViewModel::class.java)
        search = findViewById(R.id.recommend_search)
        // The search box and its button are both shown or both hidden, depending on searchable().
        search.visibility = if (searchable()) View.VISIBLE else View.GONE
        findViewById<View>(R.id.recommend_search_go).apply {
            visibility = search.visibility
            // The word is trimmed, so spaces alone behave like an empty word.
            setOnClickListener { load(search.text.toString().trim()) }
        }
        list = findViewById(R.id.recommend_list)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                val row = layoutInflater.inflate(R.layout.item_im_recommend, parent, false)
                return object : RecyclerView.ViewHolder(row) {}
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                (holder.itemView as TextView).text = rows[position]
                // Reads the position when the row is tapped, not the bound one, so a tap after the
                // list changed goes to the row's current index.
                holder.itemView.setOnClickListener { pick(holder.adapterPosition) }
            }

            override fun getItemCount(): Int = rows.size
        }
        // The first load passes an empty word.
        load("")
    }

    /** Shows the rows' texts. */
    protected fun show(texts: List<String>) {
        // The old rows are dropped before the new ones are added, so show always replaces the list
        // and never appends.
        rows.clear()
        rows.addAll(texts)
        list.adapter?.notifyDataSetChanged()
        // The empty view follows the row count, so an empty result shows it even when search is
        // active.
        findViewById<View>(R.id.recommend_empty).visibility = if (rows.isEmpty()) View.VISIBLE else View.GONE
    }
}
