/*
 * Lists the fixed membership menu entries, each a label paired with a URL, using
 * DataModelListAdapter for rendering and click handling. getMenuList builds the entries, and the
 * caller hands them to the adapter. The overrides supply the cell and empty layouts and create the
 * matching view holders. The data holder binds each item and forwards clicks with their position
 * to the listener.
 */
package jp.tallevel.app.ui.membership

import android.content.Context
import jp.tallevel.app.R
import jp.tallevel.app.databinding.MembershipMenuCellBinding
import jp.tallevel.app.databinding.MembershipMenuEmptyBinding
import jp.tallevel.core.toolkit.str.ResourceUtils
import jp.tallevel.core.ui.DataModelListAdapter

class MembershipMenuAdapter(context: Context, listener: OnClickListener) : DataModelListAdapter<MenuItem, MembershipMenuCellBinding, MembershipMenuEmptyBinding>(context, listener) {

    companion object {

        /**
         * Builds a new list on every call with seven entries in a fixed order: coupon, my page,
         * order, store order, favorite items, favorite brands, sportsmile. Labels and URLs come
         * from the ResourceUtils singleton, not from an adapter's context.
         */
        fun getMenuList(): MutableList<MenuItem> {
            val list = mutableListOf<MenuItem>()

            val couponMenu = MenuItem(ResourceUtils.getString(R.string.membership_menu_item_coupon), ResourceUtils.getString(R.string.coupon_url_for_regular))
            list.add(couponMenu)

            val mypageMenu = MenuItem(ResourceUtils.getString(R.string.membership_menu_item_mypage), ResourceUtils.getString(R.string.membership_menu_mypage_url))
            list.add(mypageMenu)

            val orderMenu = MenuItem(ResourceUtils.getString(R.string.membership_menu_item_order), ResourceUtils.getString(R.string.membership_menu_order_url))
            list.add(orderMenu)

            val orderStoreMenu = MenuItem(ResourceUtils.getString(R.string.membership_menu_item_order_store), ResourceUtils.getString(R.string.membership_menu_order_store_url))
            list.add(orderStoreMenu)

            val favoritesMenu = MenuItem(ResourceUtils.getString(R.string.membership_menu_item_favorite_item), ResourceUtils.getString(R.string.membership_menu_favorite_item_url))
            list.add(favoritesMenu)

            val followsMenu = MenuItem(ResourceUtils.getString(R.string.membership_menu_item_favorite_brand), ResourceUtils.getString(R.string.membership_menu_favorite_brand_url))
            list.add(followsMenu)

            val sportsmileMenu = MenuItem(ResourceUtils.getString(R.string.membership_menu_item_sportsmile), ResourceUtils.getString(R.string.membership_menu_sportsmile_url))
            list.add(sportsmileMenu)

            return list
        }
    }

    /**
     * The base adapter inflates this layout for rows that have data.
     */
    override val dataLayoutResourceId: Int
        get() = R.layout.membership_menu_cell

    /**
     * The base adapter inflates this layout for the empty state.
     */
    override val emptyLayoutResourceId: Int
        get() = R.layout.membership_menu_empty

    override fun createDataViewHolder(binding: MembershipMenuCellBinding): ViewHolder {
        return DataViewHolder(binding)
    }

    override fun createEmptyViewHolder(binding: MembershipMenuEmptyBinding): ViewHolder {
        return EmptyViewHolder(binding)
    }

    inner class DataViewHolder(binding: MembershipMenuCellBinding) : DataModelListAdapter<MenuItem, MembershipMenuCellBinding, MembershipMenuEmptyBinding>.DataViewHolder(binding) {
        /**
         * The click listener is set again on every bind because holders are recycled, so each
         * click reports the item and position from the latest bind.
         */
        override fun bind(menuItem: MenuItem, position: Int) {
            binding.menu = menuItem

            binding.root.setOnClickListener {
                listener?.onDataClick(menuItem, position)
            }
            super.bind(menuItem, position)
        }
    }

    inner class EmptyViewHolder(binding: MembershipMenuEmptyBinding) : DataModelListAdapter<MenuItem, MembershipMenuCellBinding, MembershipMenuEmptyBinding>.EmptyViewHolder(binding)

    /**
     * Fixes the base listener's type to MenuItem, so onDataClick receives menu entries.
     */
    interface OnClickListener : DataModelListAdapter.OnClickListener<MenuItem>
}
