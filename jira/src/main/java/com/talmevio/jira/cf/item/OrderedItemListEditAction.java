/*
 * Web action that edits the ordered item list of one custom field configuration. The move, delete
 * and add methods load the configuration through getConf and change it using the selectedValue or
 * toAdd request values. They write it back with updateConf and return SUCCESS. Because getConf may
 * return an unsaved default, this write-back is what first stores a configuration for a field.
 * Items are resolved through the ItemFinder and turned into DTOs for views through the
 * ItemDtoFactory.
 */
package com.talmevio.jira.cf.item;

import com.talmevio.jira.action.BaseEditConfigurationItemAction;
import com.talmevio.jira.cf.BaseCFInstanceConfigurationRepository;
import com.talmevio.jira.common.item.Item;
import com.talmevio.jira.common.item.ItemDtoFactory;
import com.talmevio.jira.common.item.ItemFinder;
import com.talmevio.jira.license.PluginLicenseService;
import com.atlassian.jira.config.managedconfiguration.ManagedConfigurationItemService;
import com.google.common.base.Optional;

import java.util.List;

public class OrderedItemListEditAction<I extends Item> extends BaseEditConfigurationItemAction {


  private static final long serialVersionUID = 1L;

  private final BaseCFInstanceConfigurationRepository<OrderedItemListCFConfiguration<I>> repository;

  private final ItemDtoFactory<?, I> dtoFactory;

  private final ItemFinder<I> itemFinder;

  private String[] toAdd;

  public OrderedItemListEditAction(
      ManagedConfigurationItemService managedConfigurationItemService,
      PluginLicenseService pluginLicenseCheckService,
      String actionAlias,
      BaseCFInstanceConfigurationRepository<? extends OrderedItemListCFConfiguration<I>> repository,
      ItemDtoFactory<?, I> dtoFactory,
      ItemFinder<I> itemFinder) {
    super(managedConfigurationItemService, pluginLicenseCheckService, actionAlias);
    this.itemFinder = itemFinder;
    // Unchecked cast from the wildcard type, so the repository can both return and accept
    // OrderedItemListCFConfiguration<I>.
    this.repository = (BaseCFInstanceConfigurationRepository<OrderedItemListCFConfiguration<I>>) repository;
    this.dtoFactory = dtoFactory;
  }

  public String doDefault() throws Exception {
    return SUCCESS;
  }

  @SuppressWarnings("unchecked")
  public <T extends OrderedItemListCFConfiguration<I>> T getConf() {
    return (T) repository.getOrDefault(getCustomField(), getFieldConfigId());
  }

  public void updateConf(OrderedItemListCFConfiguration<I> conf) {
    repository.put(getCustomField(), getFieldConfigId(), conf);
  }

  public String doMoveFirst() throws Exception {
    // The move methods return the changed object itself, and that object is saved under the same
    // field and config id, even when the id was unknown and nothing moved.
    updateConf(this.<OrderedItemListCFConfiguration <I>> getConf().moveFirst(getSelectedValue()));
    return SUCCESS;
  }

  public String doMoveDown() throws Exception {
    updateConf(this.<OrderedItemListCFConfiguration <I>> getConf().moveDown(getSelectedValue()));
    return SUCCESS;
  }

  public String doMoveLast() throws Exception {
    updateConf(this.<OrderedItemListCFConfiguration <I>> getConf().moveLast(getSelectedValue()));
    return SUCCESS;
  }

  public String doMoveUp() throws Exception {
    updateConf(this.<OrderedItemListCFConfiguration <I>> getConf().moveUp(getSelectedValue()));
    return SUCCESS;
  }

  public String doDelete() {
    OrderedItemListCFConfiguration<I> conf = getConf();
    // Saves only when an item was actually removed.
    if (conf.removeField(getSelectedValue()).isPresent()) {
      updateConf(conf);
    }
    return SUCCESS;
  }

  /**
   * Ids already in the list, or not found by the finder, are skipped. The configuration is saved
   * whenever the array is non-null, even if nothing was added. Example: toAdd [a, x], with a
   * already present and x unknown, saves the list unchanged.
   */
  public void addItemsToConf(String[] idsToAdd) {
    if (idsToAdd != null) {
      OrderedItemListCFConfiguration<I> conf = this.getConf();
      for (String id : idsToAdd) {
        if (!conf.containsField(id)) {
          Optional<I> item = itemFinder.findById(id);
          if (item.isPresent()) {
            conf.addItem(item.get());
          }
        }
      }
      updateConf(conf);
    }
  }

  public String doAdd() throws Exception {
    addItemsToConf(getToAdd());
    return SUCCESS;
  }

  /**
   * Passes the items, in their stored order, to the DTO factory for display.
   */
  public List<?> getItems() {
    return dtoFactory.create(this.<OrderedItemListCFConfiguration <I>> getConf().getItems());
  }

  protected BaseCFInstanceConfigurationRepository<OrderedItemListCFConfiguration<I>> getRepository() {
    return repository;
  }

  protected ItemDtoFactory<?, I> getDtoFactory() {
    return dtoFactory;
  }

  protected ItemFinder<I> getItemFinder() {
    return itemFinder;
  }

  public String[] getToAdd() {
    return toAdd;
  }

  public void setToAdd(String[] toAdd) {
    this.toAdd = toAdd;
  }
}
