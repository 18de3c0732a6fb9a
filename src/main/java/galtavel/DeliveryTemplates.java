/*
 * Returns three fixed default texts. The first is an item block with placeholders for name,
 * category, subcategory and properties; the other two are frames that embed a filled block through
 * {delivery}.
 */
package galtavel;

/**
 * Default texts of the delivery templates; placeholders in braces.
 */
public class DeliveryTemplates {

    public static String getDelivery() {
        return "Item: {name}\nCategory: {kategorie}\nSubcategory: {subkategorie}\n\n{eigenschaften}";
    }

    public static String getDeliveryScreen() {
        return "Delivery\n========\n\n{delivery}\n";
    }

    public static String getDeliveryFile() {
        return "Delivery of {name}\n\n{delivery}\n";
    }
}
