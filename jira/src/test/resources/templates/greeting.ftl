${i18n.getText("greeting")}
