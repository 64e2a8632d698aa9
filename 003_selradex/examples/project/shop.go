package shop

import (
	"fmt"
	"net/http"

	log "github.com/sirupsen/logrus"
	"github.com/stretchr/testify/assert"
	_ "embed"
	"example.com/shop/internal/db"
)

type Item struct {
	ItemID    int    `json:"itemID" db:"item_id"`
	Name      string `json:"name,omitempty" db:"name"`
	UnitPrice int    `json:"unitPrice" db:"unit_price"`
	http.Header `json:"header"`
}

func Describe(t assert.TestingT, item Item) string {
	log.Info(db.Table)
	return fmt.Sprintf("%d %s", item.ItemID, item.Name)
}
