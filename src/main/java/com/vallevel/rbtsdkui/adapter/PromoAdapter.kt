/*
 * RecyclerView adapter for promo rows: onCreateViewHolder inflates promo_list_item into a
 * CustomViewHolder, and onBindViewHolder casts each holder back to that type, so it must only
 * receive holders this adapter created.
 */
package com.vallevel.rbtsdkui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.vallevel.rbtsdkui.R

class PromoAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

   override fun getItemCount(): Int {
      throw NullPointerException()
   }

   override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
      val customViewHolder = holder as CustomViewHolder
      throw NullPointerException()
   }

   override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
      // Passing parent with attachToRoot false gives the row its layout params while leaving the
      // attaching to RecyclerView.
      val view = LayoutInflater.from(parent.context)
         .inflate(R.layout.promo_list_item, parent, false)
      return CustomViewHolder(view)
   }

   class CustomViewHolder(view: View) : RecyclerView.ViewHolder(view) {
      val title = view.findViewById<TextView>(R.id.chart_title)
      val seeMore = view.findViewById<TextView>(R.id.see_more)
      val parentView = view.findViewById<LinearLayout>(R.id.cards_parent_layout)

   }

}
